/*
 * Keeps every room reported by the server in roomsByName and shows a filtered subset in a sortable
 * table. addRoom inserts or replaces one row and appends it to visibleRooms only if it passes
 * matchesFilter. setFilter stores a new keyword and people bounds, then rebuilds or thins
 * visibleRooms, the Vector handed to the table model, and fires one table change. The constructor
 * wires the filter fields, the table, a session listener, and a daemon thread that loads the saved
 * list. loadSavedRooms and saveRoomsIfNecessary read and write that list as a serialized Hashtable
 * in a home-directory file.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

final class RoomListPanel extends JPanel {
    boolean loadingRooms;
    JButton loadButton;
    /**
     * The column types match the first three row elements: String, Integer and
     * TextDocumentHolder.
     */
    static final Class[] columnClasses = {String.class, Integer.class, TextDocumentHolder.class};
    int listingCount;
    /**
     * Rows currently shown. They are the same Object[] instances stored in roomsByName, so their
     * elements 3 and 4 hold the lower-cased text used by matchesFilter.
     */
    Vector visibleRooms;
    StatefulAction filterAction;
    /**
     * roomsByName size at the last setFilter; starting at -1 makes the first setFilter always do a
     * full rebuild.
     */
    int lastSize;
    /**
     * The min, max and keyword of the last setFilter, compared with the new values to tell whether
     * the filter only narrowed. maxPeopleCache starts at Integer.MAX_VALUE, so any max counts as
     * narrower on the first comparison.
     */
    int maxPeopleCache;
    int minPeopleCache;
    String keywordCache;
    IrcEventListener roomListener;
    JLabel maxLabel;
    JLabel minLabel;
    StatefulAction loadRoomsAction;
    static final int FILTER_GAP = 5;
    static final int FILTER_INSET = 3;
    static final int LABEL_GAP = 4;
    JLabel keywordLabel;
    JLabel iconLabel;
    JLabel statusLabel;
    /**
     * Inclusive bounds for matchesFilter. The max starts at 1000, so rooms with more people stay
     * hidden until a larger max is set; the min starts at 0.
     */
    int maxPeopleFilter;
    int minPeopleFilter;
    RowTableModel roomTableModel;
    static final String[] columnNames = {"Room", "People", "Topic"};
    int[] columnWidths;
    static final int COLUMN_ROOM = 0;
    /**
     * saveRoomsIfNecessary writes only while this is set, and clears it afterwards even when
     * writing failed.
     */
    boolean dirty;
    /**
     * All loaded rooms keyed by lower-cased name, each value being the six-element row built in
     * addRoom.
     */
    Hashtable roomsByName = new Hashtable(2000);
    JScrollPane tableScroll;
    JTable roomTable;
    /**
     * Lower-cased keyword, or null when blank; null turns off the keyword test in matchesFilter.
     */
    String filterText;
    JTextField maxField;
    JTextField minField;
    JTextField statusField;
    JTextField keywordField;
    static final int COLUMN_TOPIC = 2;
    static final int COLUMN_PEOPLE = 1;

    /**
     * Names differing only in case share one key, so a later report replaces the earlier row.
     * Example: with 10 rows shown, a matching room is appended at index 10, an INSERT event for
     * row 10 is fired and the status reads "11 shown/N loaded". A non-matching room is stored and
     * counted as loaded, but only the status text changes.
     */
    void addRoom(final String name, final int people, final String topic) {
        final String lowerName = name.toLowerCase();
        final String lowerTopic = topic.toLowerCase();
        // The replaced row leaves the shown rows too, so the room is not listed twice.
        if (visibleRooms.removeElement(roomsByName.remove(lowerName)))
            roomTableModel.fireEvent(new TableModelEvent(roomTableModel));
        // row: name, people, topic, lower-case name, lower-case topic, load counter
        final Object[] row = new Object[]{
                name,
                new Integer(people),
                new TextDocumentHolder(topic),
                lowerName,
                lowerTopic,
                new Integer(this.listingCount)
        };
        roomsByName.put(lowerName, row);
        // Read after the possible removal above, so it is the index the new row takes when
        // appended.
        final int count = roomTableModel.getRowCount();
        if (!matchesFilter(lowerName, people, lowerTopic)) {
            statusField.setText(Integer.toString(count) + " shown/" + roomsByName.size() + " loaded");
            filterAction.refreshEnabled();
            return;
        }
        visibleRooms.addElement(row);
        roomTableModel.fireEvent(new TableModelEvent(roomTableModel, count, count, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        statusField.setText(Integer.toString(count + 1) + " shown/" + roomsByName.size() + " loaded");
        filterAction.refreshEnabled();
    }

    /**
     * The single list panel is cached in Context.roomListPanel and is built and given a window on the
     * first call.
     */
    static RoomListPanel getInstance() {
        RoomListPanel room = Context.sharedInstance().roomListPanel;
        if (room != null) {
            return room;
        }
        room = new RoomListPanel();
        Context inst = Context.sharedInstance();
        JComponent comp = inst.workspace.addTab(room, "Rooms", inst.homeIcon, "The list of rooms on this server");
        Context.sharedInstance().roomListPanel = room;
        comp.addPropertyChangeListener(new RoomListCloseListener(room));
        return room;
    }

    /**
     * An empty keyword becomes null, so "" and null both disable the keyword test.
     */
    void setFilter(final String keyword, final int minimum, final int max) {
        String lowerKeyword = keyword;
        if (lowerKeyword != null) {
            if (lowerKeyword.length() == 0) {
                lowerKeyword = null;
            } else {
                lowerKeyword = lowerKeyword.toLowerCase();
            }
        }
        filterText = lowerKeyword;
        minPeopleFilter = minimum;
        maxPeopleFilter = max;
        final int size = roomsByName.size();
        // when the filter only got stricter, the visible rows can be thinned out in place
        final boolean incremental = size == lastSize && minPeopleFilter >= minPeopleCache && maxPeopleFilter <= maxPeopleCache && ((keywordCache == null && lowerKeyword == null) || (keywordCache == null || (lowerKeyword != null && keywordCache != null && lowerKeyword.indexOf(keywordCache) == 0)));
        keywordCache = filterText;
        minPeopleCache = minPeopleFilter;
        maxPeopleCache = maxPeopleFilter;
        lastSize = size;
        if (incremental) {
            // Walking from the end keeps removeElementAt from shifting rows that have not been
            // tested yet.
            for (int i = visibleRooms.size() - 1; i > -1; i--) {
                final Object[] row = (Object[]) visibleRooms.elementAt(i);
                if (!matchesFilter((String) row[3], ((Integer) row[COLUMN_PEOPLE]).intValue(), (String) row[4])) {
                    visibleRooms.removeElementAt(i);
                }
            }
        } else {
            // A full rebuild re-tests every loaded row; the resulting order follows the Hashtable
            // enumeration, not the order rooms arrived in.
            visibleRooms.removeAllElements();
            visibleRooms.ensureCapacity(1200);
            final Enumeration en = roomsByName.elements();
            while (en.hasMoreElements()) {
                final Object[] row = (Object[]) en.nextElement();
                if (matchesFilter((String) row[3], ((Integer) row[COLUMN_PEOPLE]).intValue(), (String) row[4])) {
                    visibleRooms.addElement(row);
                }
            }
        }
        // Rows may have been removed anywhere, so both paths finish with one whole-table change
        // event rather than per-row events.
        roomTableModel.fireEvent(new TableModelEvent(roomTableModel));
        statusField.setText(Integer.toString(visibleRooms.size()).toString() + " shown/" + roomsByName.size() + " loaded");
    }

    /**
     * Every exception is swallowed, so a missing, unreadable or wrong-typed file yields null,
     * which callers must handle.
     */
    static Hashtable loadSavedRooms() {
        Hashtable rooms = null;
        try {
            final ObjectInputStream in = new ObjectInputStream(new FileInputStream(Context.sharedInstance().homeFile("roomlist2.properties")));
            rooms = (Hashtable) in.readObject();
            in.close();
        } catch (Exception e) {
        }
        return rooms;
    }

    /**
     * The keyword is lower-cased, so name and topic must be the lower-cased copies from row
     * elements 3 and 4. With min 2 and max 1000, a room of 2 passes and a room of 1 fails; the
     * keyword passes if found in either the name or the topic.
     */
    boolean matchesFilter(final String name, final int people, final String topic) {
        if (people < minPeopleFilter) {
            return false;
        }
        if (people > maxPeopleFilter) {
            return false;
        }
        if (filterText != null && filterText.length() > 0) {
            if (-1 == name.indexOf(filterText)) {
                if (-1 == topic.indexOf(filterText)) {
                    return false;
                }
            }
        }
        return true;
    }

    RoomListPanel() {
        this.visibleRooms = new Vector(2000, 100);
        this.columnWidths = new int[3];
        this.maxPeopleFilter = 1000;
        this.maxPeopleCache = Integer.MAX_VALUE;
        this.lastSize = -1;
        this.filterAction = new FilterAction(this, "Filter", Context.instance.magnifyIcon, "Only show rooms that match the keyword and min/max values", ActionRegistry.FILTER_INDEX);
        this.loadRoomsAction = new LoadRoomsAction(this);
        this.iconLabel = new JLabel(Context.instance.bulbIcon);
        this.keywordLabel = new JLabel("Rooms or Topics Like", Context.sharedInstance().homeIcon, SwingConstants.RIGHT);
        this.keywordField = new JTextField(18);
        this.statusField = new JTextField(18);
        this.minLabel = new JLabel("Min", SwingConstants.LEFT);
        this.minField = new JTextField(4);
        this.maxLabel = new JLabel("Max", SwingConstants.LEFT);
        this.maxField = new JTextField(4);
        this.statusLabel = new JLabel(Context.sharedInstance().usersIcon);
        loadButton = loadRoomsAction.createButton();
        statusField.setEditable(false);
        minField.setToolTipText("Filter out rooms with fewer than this number of people");
        maxField.setToolTipText("Filter out rooms with more than this number of people");
        keywordField.setToolTipText("Filter out rooms or topics not containing this keyword");
        roomTableModel = new RowTableModel(columnNames, visibleRooms, columnClasses);
        roomTable = new ChannelTable(this, roomTableModel);
        roomTable.setDefaultRenderer(Integer.class, MessageCellRenderer.forType(MessageCellRenderer.TYPE_TEXT));
        roomTable.setDefaultRenderer(TextDocumentHolder.class, MessageCellRenderer.forType(MessageCellRenderer.TYPE_TEXT));
        roomTable.setBackground(ColorTextRenderer.LIGHT_YELLOW);
        roomTableModel.addSorting(roomTable);
        roomTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        roomTable.setShowVerticalLines(false);
        roomTable.setRowSelectionAllowed(true);
        TableColumnModel colmodel = roomTable.getColumnModel();
        // Room gets 120 pixels and People 60. Topic gets 3000, so with auto-resize off the table
        // runs past the viewport and scrolls sideways. The instanceof test skips any header
        // renderer, including null, that is not a DefaultTableCellRenderer.
        for (int i = colmodel.getColumnCount() - 1; i > -1; --i) {
            if (i == COLUMN_ROOM) {
                colmodel.getColumn(COLUMN_ROOM).setPreferredWidth(120);
            } else if (i == COLUMN_PEOPLE) {
                colmodel.getColumn(COLUMN_PEOPLE).setPreferredWidth(60);
            } else {
                colmodel.getColumn(i).setPreferredWidth(3000);
                TableCellRenderer h = colmodel.getColumn(i).getHeaderRenderer();
                if (h instanceof DefaultTableCellRenderer) {
                    ((DefaultTableCellRenderer) h).setHorizontalAlignment(JTextField.LEFT);
                }
            }
            tableScroll = new JScrollPane(roomTable);
            tableScroll.getViewport().setBackingStoreEnabled(false);
            roomTable.getTableHeader().setToolTipText("Click on the column headers to sort them");
            roomTable.setToolTipText("Double click on a room to join it.");
        }
        // Two rows of seven cells. Null entries leave gaps, putting the status field above the
        // keyword field and the Min and Max labels above their fields.
        Component[][] labelMatrix = new Component[2][];
        labelMatrix[0] = new Component[]{null, null, statusField, null, minLabel, maxLabel, loadButton};
        labelMatrix[1] = new Component[]{iconLabel, keywordLabel, keywordField, statusLabel, minField, maxField, loadButton};
        JPanel filtPanel = new JPanel();
        setBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
        LayoutHelper helper = new LayoutHelper(filtPanel);
        helper.addGrid(labelMatrix);
        helper.setAnchor(new Component[]{loadButton}, GridBagConstraints.SOUTH);
        BorderLayout layout;
        setLayout(layout = new BorderLayout());
        layout.setVgap(5);
        add(filtPanel, BorderLayout.NORTH);
        add(tableScroll, BorderLayout.CENTER);
        LayoutHelper.setMnemonic(keywordField, keywordLabel, 'R');
        LayoutHelper.setMnemonic(minField, minLabel, 'M');
        LayoutHelper.setMnemonic(maxField, maxLabel, 'x');
        loadButton.setMnemonic('L');
        statusField.setText("0 shown/0 loaded");
        roomTable.addMouseListener(new ChannelTableMouseAdapter(this));
        Context.sharedInstance().session.addIRCMessageListener(
                this.roomListener = new RoomListListener(this));
        roomTable.getSelectionModel().addListSelectionListener(
                new RoomSelectionListener(this));
        // The saved list is loaded on its own daemon thread, so the constructor does not wait on
        // file reading and the thread does not keep the JVM running.
        Thread roomListRefresher = new Thread(
                new RoomListRefresher(this), "LoadSavedRooms");
        roomListRefresher.setDaemon(true);
        roomListRefresher.start();
        // One listener on all three field documents, so an edit to the keyword, min or max field
        // notifies the same object.
        InputChangeListener changer = new InputChangeListener(this);
        keywordField.getDocument().addDocumentListener(changer);
        minField.getDocument().addDocumentListener(changer);
        maxField.getDocument().addDocumentListener(changer);
    }

    /**
     * Writes to the same file loadSavedRooms reads. Because dirty is cleared even after a failure,
     * a failed save is not retried until dirty is set again.
     */
    public void saveRoomsIfNecessary(final Hashtable rooms) {
        if (!dirty) {
            return;
        }
        try {
            final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Context.sharedInstance().homeFile("roomlist2.properties")));
            out.writeObject(rooms);
            out.close();
        } catch (Exception e) {
            Debug.msg(Debug.BAD, "Failed saving roomlist", e);
        }
        dirty = false;
    }
}
