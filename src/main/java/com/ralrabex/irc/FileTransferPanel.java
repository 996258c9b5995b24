/*
 * Keeps a table of DCC file transfers, with a detail area of labels, buttons and a progress bar
 * above it. Each transfer is one Object[] row in transferRows, shown through RowTableModel. Rows
 * come from two paths: addIncomingOffer for offers received from other users, and offerFile,
 * reached from chooseAndSendFiles, for files sent out. Each row gets its own DCCConnection and
 * DCCTransferListener, and indexOfRow maps a listener back to its row. One panel is shared through
 * getInstance, which creates it and adds it as a workspace tab on first use.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.File;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * This panel displays file transfers (DCC) between users as well as the progress of the transfers.
 */
final class FileTransferPanel extends JPanel {

    /**
     * Each row in transferRows is an Object[11]: indexes 0-6 are the visible columns in
     * columnNames order, 7 the DCCConnection, 8 its DCCTransferListener, 9 the start time (null
     * until the transfer starts) and 10 the progress text.
     */
    StatefulAction saveAsAction;
    static final Class[] columnClasses;
    JButton saveAsButton;
    JButton removeButton;
    IrcEventListener chatListener;
    static int CONNECTION_INDEX = 7;
    static int DIR_COLUMN = 1;
    static int FILE_COLUMN = 2;
    static int LISTENER_INDEX = 8;
    static int MESSAGE_COLUMN = 6;
    static int PROGRESS_TEXT_INDEX = 10;
    static int PROGRESS_COLUMN = 3;
    static int SIZE_COLUMN = 4;
    static int START_TIME_INDEX = 9;
    static int STATUS_COLUMN = 5;
    static int WHO_COLUMN = 0;
    JLabel fileLabel;
    JLabel messagesHeaderLabel;
    JLabel messagesLabel;
    JLabel nickLabel;
    JLabel nickLabelValue;
    JPanel northPanel;
    JProgressBar progressBar;
    BoundedRangeModel progressModel;
    JLabel progressHeaderLabel;
    JLabel progressTextLabel;
    StatefulAction removeAction;
    JButton sendFileButton;
    JLabel statusHeaderLabel;
    JLabel fileLabelValue;
    JLabel statusLabel;
    StatefulAction saveAction;
    StatefulAction spareAction;
    boolean ready;
    JButton saveButton;
    DCCSelectionListener selectionListener;
    JPopupMenu popupMenu;
    JScrollPane tableScrollPane;
    JTable transferTable;
    RowTableModel transferTableModel;
    /**
     * The same Vector backs transferTableModel, so code that appends a row must then call
     * rowInserted to tell the table, as both add paths do.
     */
    Vector transferRows;
    /**
     * The order must match the *_COLUMN constants and columnClasses, because every row is filled
     * by position.
     */
    final static String[] columnNames = new String[]{"Who", "Dir", "File", "Progress", "Size", "Status",
            "Message"};

    /**
     * Adds an incoming DCC file offer to the transfer table and starts the connection.
     */
    void addIncomingOffer(String sender, String filename, long address, int port, int size) {
        // Colors this tab orange unless it is already selected, so a new offer is noticed.
        TabbedWorkspacePanel.getInstance().highlightTab(this);
        ChatSettings settings = (ChatSettings)Context.sharedInstance().getProperty("options");
        // Incoming files are placed in the settings' logDirectory; when that is null, the bare
        // name resolves against the working directory.
        File downloadDir = settings.logDirectory;
        // Integer division truncates, so a 5000-byte offer shows as 0/4Kb.
        String progress = "0/" + (size / 1024) + "Kb";
        // value 0, extent 0, min 0, max file size
        BoundedRangeModel progressTracker = new DefaultBoundedRangeModel(0, 0, 0, size);
        // Acceptance starts from settings.showTimestamps and is forced off below when the target
        // exists. The flag goes to DCCConnection.createForFile and also picks the status text. A
        // negative size would make the DefaultBoundedRangeModel constructor above throw
        // IllegalArgumentException.
        boolean accept = settings.showTimestamps;
        String statusNote = "";
        File targetFile;
        // Only the last path element of the offered name is kept, so a/b/c.txt is saved as c.txt.
        String localName = new File(filename).getName();
        if (downloadDir == null)
            targetFile = new File(localName);
        else
            targetFile = new File(downloadDir, localName);
        // An existing file is not overwritten from here; the row is recorded as Not Accepted, with
        // a note in the Message column.
        if (targetFile.exists()) {
            accept = false;
            statusNote = "File already exists";
        }
        String status = accept ? "Connecting" : "Not Accepted";
        DCCConnection dccConnection = DCCConnection.createForFile(address, port, targetFile, accept);
        DCCTransferListener dccListener = new DCCTransferListener(this);
        dccConnection.addDCCEventListener(dccListener);
        // The -> direction marks an incoming file, and the row keeps the name as offered, not the
        // trimmed local name.
        Object[] row = new Object[]{sender, "->", filename, progressTracker, progress, status, statusNote,
                dccConnection, dccListener, null, ""};
        transferRows.addElement(row);
        // After addElement the new row is last, so its index is getRowCount() - 1.
        transferTableModel.rowInserted(transferTableModel.getRowCount() - 1);
    }

    /**
     * Creates the panel on the first call, adds it as a File Transfer tab and caches it; later
     * calls return the cached panel without touching the workspace.
     */
    static FileTransferPanel getInstance() {
        Context context = Context.sharedInstance();
        // One shared panel is cached in the context under fileTransferPanel.
        if (context.fileTransferPanel != null)
            return context.fileTransferPanel;
        FileTransferPanel panel = new FileTransferPanel();
        JComponent tab = context.workspace.addTab(panel, "File Transfer", context.folderIcon,
                "Status of files being transfered with other users");
        // addTab returns the panel itself, so this listener hears the closed property change that
        // removeTab fires on a component before removing its tab.
        tab.addPropertyChangeListener(new FileTransferCloseListener(panel));
        context.fileTransferPanel = panel;
        return panel;
    }

    /**
     * Scans from the last row to the first and returns the last row whose stored listener equals
     * the argument. When nothing matches, the loop runs out and returns -1.
     */
    int indexOfRow(DCCListener listener) {
        int num = transferRows.size() - 1;
        for (; num >= 0; num--) {
            if (listener.equals(((Object[])transferRows.elementAt(num))[LISTENER_INDEX]))
                break;
        }
        return num;
    }

    private FileTransferPanel() {
        northPanel = new JPanel();
        progressModel = new DefaultBoundedRangeModel();
        transferRows = new Vector(30, 10);
        selectionListener = new DCCSelectionListener(this);
        // The rows Vector must exist before the model wraps it, and the model is assigned inside
        // the ListTable call so the table and the field share one model.
        transferTable = new ListTable(this, transferTableModel = new RowTableModel(columnNames, transferRows, columnClasses));
        saveAction = new SaveAction(this);
        saveAsAction = new SaveAsAction(this);
        removeAction = new RemoveAction(this);
        LayoutHelper.initPanel(this);
        Context.sharedInstance().session.addIRCMessageListener(chatListener = new DccSendListener(this));
        nickLabel = new JLabel("Nick", Context.sharedInstance().userIcon, JLabel.LEFT);
        fileLabel = new JLabel("File", Context.sharedInstance().folderIcon, JLabel.LEFT);
        statusHeaderLabel = new JLabel("Status", Context.sharedInstance().computerIcon, JLabel.LEFT);
        messagesHeaderLabel = new JLabel("Messages", Context.sharedInstance().informIcon, JLabel.LEFT);
        progressHeaderLabel = new JLabel("Progress");
        nickLabelValue = new JLabel();
        fileLabelValue = new JLabel();
        statusLabel = new JLabel();
        messagesLabel = new JLabel();
        progressTextLabel = new JLabel();
        progressBar = new JProgressBar();
        tableScrollPane = new JScrollPane(transferTable);
        saveButton = saveAction.createButton();
        saveAsButton = saveAsAction.createButton();
        removeButton = removeAction.createButton();
        ActionRegistry actions = ActionRegistry.getInstance();
        sendFileButton = actions.sendFileAction.createButton();
        // Each action builds both a detail-area button and a popup menu item.
        popupMenu = new JPopupMenu("File Transfer Menu");
        popupMenu.add(saveAction.createMenuItem());
        popupMenu.add(saveAsAction.createMenuItem());
        popupMenu.add(removeAction.createMenuItem());
        popupMenu.add(actions.sendFileAction.createMenuItem());
        // Cells whose column class is BoundedRangeModel, only Progress per columnClasses, use the
        // progress renderer instead of text.
        transferTable.setDefaultRenderer(BoundedRangeModel.class,
                MessageCellRenderer.forType(MessageCellRenderer.TYPE_PROGRESS));
        transferTableModel.addSorting(transferTable);
        transferTable.getSelectionModel().addListSelectionListener(selectionListener);
        transferTableModel.addTableModelListener(selectionListener);
        tableScrollPane.getViewport().setBackingStoreEnabled(false);
        transferTable.setBackground(ColorTextRenderer.LIGHT_YELLOW);
        LayoutHelper layout = new LayoutHelper(northPanel);
        // Six rows of three cells: header label, value and button. A null leaves a cell empty, and
        // the progress bar sits alone in the value column of the last row.
        layout.addComponents((new Component[][]{{nickLabel, nickLabelValue, saveButton},
                {fileLabel, fileLabelValue, saveAsButton}, {statusHeaderLabel, statusLabel, removeButton},
                {messagesHeaderLabel, messagesLabel, sendFileButton}, {progressHeaderLabel, progressTextLabel, null},
                {null, progressBar, null}}), new Component[]{nickLabel, fileLabel, statusHeaderLabel,
                messagesHeaderLabel, progressHeaderLabel}, null);
        // Only the value column gets extra width and horizontal fill, so header labels and buttons
        // keep their preferred size.
        layout.setWeightX(new Component[]{nickLabelValue, fileLabelValue, statusLabel, messagesLabel,
                progressTextLabel, progressBar}, 1);
        layout.setFill(new Component[]{nickLabelValue, fileLabelValue, statusLabel, messagesLabel, progressTextLabel,
                progressBar}, GridBagConstraints.HORIZONTAL);
        add(northPanel, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);
        // Message gets no minimum width and, as the last column, takes up width changes.
        transferTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        transferTable.setShowVerticalLines(false);
        transferTable.setRowSelectionAllowed(true);
        TableColumnModel columnModel = transferTable.getColumnModel();
        columnModel.getColumn(WHO_COLUMN).setMinWidth(80);
        columnModel.getColumn(DIR_COLUMN).setMinWidth(25);
        columnModel.getColumn(FILE_COLUMN).setMinWidth(100);
        columnModel.getColumn(PROGRESS_COLUMN).setMinWidth(60);
        columnModel.getColumn(SIZE_COLUMN).setMinWidth(70);
        columnModel.getColumn(STATUS_COLUMN).setMinWidth(85);
        transferTable.getTableHeader().setToolTipText("Click on the columns to sort them");
        transferTable.setToolTipText("Right click on a file for actions");
        PopupMouseAdapter mouseListener = new PopupMouseAdapter(this);
        transferTable.addMouseListener(mouseListener);
    }

    /**
     * Offers a local file to the given user over DCC and adds it to the transfer table.
     */
    void offerFile(String destUser, File file) {
        // A missing file, an empty file or a null connection from sendFile each return silently,
        // with no CTCP sent and no row added.
        if (!file.exists())
            return;
        long fileLength = file.length();
        if (fileLength == 0L)
            return;
        DCCConnection dccConnection = DCCConnection.sendFile(file);
        if (dccConnection == null)
            return;
        DCCTransferListener dccListener = new DCCTransferListener(this);
        dccConnection.addDCCEventListener(dccListener);
        // The offer goes out as a CTCP DCC SEND line holding the file name, the connection's
        // address and port, and the byte length.
        Context.sharedInstance().session.handler.sendCtcp(false, destUser, "DCC SEND " + file.getName() + " "
                + dccConnection.address + " " + dccConnection.port + " " + file.length());
        // As with incoming offers, 5000 bytes shows as 0/4Kb.
        String progress = "0/" + (fileLength / 1024L) + "Kb";
        // value 0, extent 0, min 0, max file size, held to the largest int
        BoundedRangeModel progressTracker = new DefaultBoundedRangeModel(0, 0, 0, (int)Math.min(fileLength, Integer.MAX_VALUE));
        String statusNote = "";
        String status = "Connecting";
        // The <- direction marks an outgoing file; only the bare file name is shown.
        Object[] row = new Object[]{destUser, "<-", file.getName(), progressTracker, progress, status,
                statusNote, dccConnection, dccListener, null, ""};
        transferRows.addElement(row);
        transferTableModel.rowInserted(transferTableModel.getRowCount() - 1);
    }

    /**
     * Lets the user pick one or more files, saves the first pick's folder as the next starting
     * folder, and offers each file that still exists to destUsers.
     */
    void chooseAndSendFiles(String destUsers) {
        Context context = Context.sharedInstance();
        ChatSettings settings = (ChatSettings)context.getProperty("options");
        File lastDir = settings.downloadDirectory;
        File files[] = context.chooseFiles(this, "Choose a File to Send " + destUsers, lastDir, JFileChooser.FILES_ONLY, true, "Send");
        // An empty choice saves nothing and sends nothing.
        if (files.length < 1)
            return;
        // downloadDirectory serves here as the chooser's starting folder for sends.
        settings.downloadDirectory = new File(files[0].getParent());
        context.setProperty("options", settings, true);
        // Walks the selection from last to first: three files are offered at index 2, 1 and then
        // 0, so their rows appear in reverse order.
        int index = files.length - 1;
        do {
            if (index <= -1)
                break;
            File file = files[index];
            if (file.exists())
                offerFile(destUsers, file);
            index--;
        } while (true);
    }

    static {
        // Classes line up with columnNames. Only Progress holds a BoundedRangeModel, which the
        // constructor's registered renderer draws.
        columnClasses = (new Class[]{String.class, String.class, String.class, BoundedRangeModel.class,
                String.class, String.class, String.class});
    }
}
