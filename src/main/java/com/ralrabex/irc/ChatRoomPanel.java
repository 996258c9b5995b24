/*
 * Builds and runs the Swing tab for one IRC channel: a topic strip, the chat output with its input
 * line, and a side column holding the user list above an event log, arranged in two nested split
 * panes. getRoom is the entry point. It returns the cached panel, or builds one, adds its tab,
 * attaches a close listener, stores it in the shared table and then calls watchTab. Typed lines
 * reach sendInput through SendMessageListener, and sendInput forwards them to the session handler,
 * rejoining first if the room was parted. leave ends the room either softly, keeping the tab, or
 * fully, removing the listener and the tab.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

/**
 * One panel per room, found through the shared roomWindows table under the lower-cased room name.
 */
final class ChatRoomPanel extends JPanel {
    /**
     * Set by leave once the room has been left; sendInput checks it to decide whether a plain
     * message must first send JOIN.
     */
    boolean parted;
    MessageView eventOutput;
    ChatInputPanel inputPanel;
    MessageView chatOutput;
    JSplitPane sideSplit;
    /**
     * Session listener registered at the end of the constructor; only a full leave unregisters and
     * clears it.
     */
    IrcEventListener roomListener;
    /**
     * Lower-cased name used as the roomWindows key and as the target given to processInput, while
     * roomName keeps the original case for PART and JOIN.
     */
    String roomKey;
    JLabel topicLabel;
    UserListPanel userListPanel;
    /**
     * Non-null only while waiting for this tab to be selected; watchTab treats a non-null value as
     * already watching and returns.
     */
    TabSelectionListener tabListener;
    String roomName;
    StyledDocument topicDocument = new DefaultStyledDocument();
    JTextPane topicPane;
    JSplitPane mainSplit;

    /**
     * Lookup ignores case: "#Java" and "#java" both map to key "#java" and return the same panel,
     * and the spelling of the first call becomes the tab title and roomName.
     */
    static ChatRoomPanel getRoom(String name) {
        String key = name.toLowerCase();
        ChatRoomPanel room = (ChatRoomPanel) Context.sharedInstance().roomWindows.get(key);
        if (room != null) {
            return room;
        }
        room = new ChatRoomPanel(key, name);
        Context inst = Context.sharedInstance();
        JComponent comp = inst.workspace.addTab(room, name, inst.usersIcon, "A gathering of users in " + name);
        comp.addPropertyChangeListener(new ClosedPanelListener(room));
        // The panel is stored after its tab is added, and watchTab runs last, so the tab is
        // already in the pane when its selection is checked.
        inst.roomWindows.put(key, room);
        room.watchTab(inst.workspace.tabs);
        return room;
    }

    protected void finalize() {
    }

    private ChatRoomPanel(final String key, final String name) {
        this.roomName = name;
        this.roomKey = key;
        Context ctx = Context.sharedInstance();
        userListPanel = new UserListPanel();
        topicLabel = new JLabel(ctx.bulbIcon);
        topicPane = new JTextPane();
        chatOutput = new MessageView();
        eventOutput = new MessageView();
        JPanel eventPanel = new JPanel();
        JPanel chatPanel = new JPanel();
        inputPanel = new ChatInputPanel(chatOutput, "Type something to say and press enter.  Hit the up arrow for history", ctx.speechIcon);
        LayoutHelper.initPanel(eventPanel);
        LayoutHelper.initPanel(chatPanel);
        JPanel topicPanel = new JPanel();
        // One grid row of icon and topic pane; only the pane gets horizontal fill and weight, so
        // the topic text takes all spare width.
        Component[][] topicComps = new Component[1][];
        topicComps[0] = new Component[]{topicLabel, topicPane};
        LayoutHelper topicHelper = new LayoutHelper(topicPanel);
        topicHelper.addComponents(topicComps, null, null);
        topicHelper.setFill(new Component[]{topicPane}, GridBagConstraints.HORIZONTAL);
        topicHelper.setWeightX(new Component[]{topicPane}, 1);
        chatPanel.add(topicPanel, BorderLayout.NORTH);
        chatPanel.add(chatOutput, BorderLayout.CENTER);
        chatPanel.add(inputPanel.panel, BorderLayout.SOUTH);
        eventPanel.add(eventOutput, BorderLayout.CENTER);
        // The 50x50 minimum sizes bound how far either split pane's divider can squeeze a side.
        userListPanel.setMinimumSize(new Dimension(50, 50));
        eventPanel.setMinimumSize(new Dimension(50, 50));
        chatPanel.setMinimumSize(new Dimension(50, 50));
        topicPane.setEditable(false);
        topicPane.setStyledDocument(topicDocument);
        // Giving the read-only pane the label's background and a thin empty border makes the topic
        // read like a label rather than an input field.
        topicPane.setBackground(topicLabel.getBackground());
        topicPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        topicPane.setToolTipText("The topic set for this room");
        sideSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, userListPanel, eventPanel);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, sideSplit, chatPanel);
        sideSplit.setOneTouchExpandable(true);
        mainSplit.setOneTouchExpandable(true);
        sideSplit.setBorder(BorderFactory.createEmptyBorder());
        mainSplit.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout());
        add(mainSplit, BorderLayout.CENTER);
        inputPanel.textField.addActionListener(new SendMessageListener(this));
        // Registering last means events only arrive once every component exists; the reference is
        // kept so leave can unregister it.
        ctx.session.addIRCMessageListener(
                roomListener = new ChannelWindowListener(this));
    }

    /**
     * Unknown room names are ignored; a found room is always asked to send PART, subject to the
     * checks inside leave.
     */
    static void leaveRoom(String name, boolean leaveServer) {
        name = name.toLowerCase();
        ChatRoomPanel room = (ChatRoomPanel) Context.sharedInstance().roomWindows.get(name);
        if (room == null) {
            return;
        }
        room.leave(leaveServer, true);
    }

    /**
     * The first call sends PART, but only when sendPart is set and the socket is open. It then
     * marks the room parted. Later calls skip that step, so PART goes out at most once. With
     * leaveServer false the panel is only hidden, so typing can rejoin. With leaveServer true the
     * listener and window are removed and every field is nulled, so no other method may be called
     * afterwards.
     */
    void leave(final boolean leaveServer, final boolean sendPart) {
        final Context inst = Context.sharedInstance();
        final IrcClient session = inst.session;
        if (parted == false) {
            try {
                if (sendPart) {
                    if (session.isSocketOpen()) {
                        session.handler.sendPart(roomName);
                    }
                }
            } catch (Exception e) {
                Debug.msg(Debug.BAD, "Failed sending part command", e);
            }
            if (!leaveServer) {
                chatOutput.appendStatus("You will no longer receive messages for this room.  To try and rejoin the room, just type a message.", 1);
                Context.instance.workspace.highlightTab(this);
            }
            parted = true;
            ActionRegistry.getInstance().partRoomAction.refreshEnabled();
            ActionRegistry.getInstance().joinRoomAction.refreshEnabled();
        }
        // A soft leave stops here and keeps the listener, tab and fields, so sendInput can still
        // send JOIN on the next typed line.
        if (!leaveServer) {
            return;
        }
        if (leaveServer) {
            if (roomListener != null) {
                session.removeIRCMessageListener(roomListener);
                roomListener = null;
            }
            inst.workspace.removeTab(this);
        }
        this.roomName = null;
        this.roomKey = null;
        userListPanel = null;
        topicPane = null;
        topicLabel = null;
        chatOutput = null;
        inputPanel = null;
        eventOutput = null;
        mainSplit = null;
        sideSplit = null;
        // The tab listener lives on the shared tabbed pane, so it is detached there as well as
        // nulled here.
        if (tabListener != null) {
            Context.instance.workspace.tabs.removeChangeListener(tabListener);
            tabListener = null;
        }
        topicDocument = null;
    }

    /**
     * Empty text is dropped and the field is left as it is. While parted, text not starting with
     * '/' sends JOIN first, so "hello" rejoins and then is processed, while "/quit" is processed
     * without a JOIN.
     */
    void sendInput(final String text) {
        if (text.length() < 1) {
            return;
        }
        inputPanel.textField.setText("");
        IrcClient session = Context.sharedInstance().session;
        if (parted) {
            if (text.charAt(0) != '/') {
                session.handler.sendJoin(roomName);
            }
        }
        session.handler.processInput(roomKey, text, chatOutput);
    }

    /**
     * If this tab is already selected, the divider reset is scheduled at once and the listener is
     * dropped, leaving tabListener null. Otherwise the listener waits for tab change events on the
     * pane.
     */
    void watchTab(final JTabbedPane tabs) {
        if (tabListener != null) {
            return;
        }
        tabListener = new TabSelectionListener(this);
        if (tabs.getSelectedComponent() == this) {
            tabListener.scheduleDividerReset();
            tabListener = null;
        } else {
            tabs.addChangeListener(tabListener);
        }
    }
}
