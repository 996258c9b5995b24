/*
 * Server tab: an output view for server messages and a command line whose entries go to the
 * session handler without a room target. getInstance builds the single panel once, adds its tab,
 * sets the window title and caches it in Context. refresh re-evaluates the shared actions' enabled
 * states and sets the traffic monitor by whether the session socket is open. It also updates the
 * room list's load action when that panel exists.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class ServerStatusPanel extends JPanel {
    MessageView serverOutput;
    JTextField commandField;

    /**
     * connectedState and the traffic monitor both follow isSocketOpen, and the favorite action
     * receives the session's current server and port. Reading roomListPanel directly, with a null
     * check, refreshes the load action without creating the room list.
     */
    void refresh() {
        Context context = Context.sharedInstance();
        ActionRegistry ar = ActionRegistry.getInstance();
        ar.connectedState.setEnabled(Context.instance.session.isSocketOpen());
        ar.kickAction.refreshEnabled();
        ar.partRoomAction.refreshEnabled();
        ar.setTopicAction.refreshEnabled();
        ar.sendFileAction.refreshEnabled();
        ar.rejoinServerAction.refreshEnabled();
        ar.leaveServerAction.refreshEnabled();
        ar.directChatAction.refreshEnabled();
        ar.privateChatAction.refreshEnabled();
        ar.joinRoomAction.refreshEnabled();
        ar.roomMenuAction.refreshEnabled();
        ar.getInfoAction.refreshEnabled();
        ar.userCommandsAction.refreshEnabled();
        ar.addServerFavoriteAction.setServer(Context.instance.session.server, Context.instance.session.port);
        ClientPanel.getInstance().trafficMonitor.setConnected(Context.instance.session.isSocketOpen());
        if (context.roomListPanel != null) {
            context.roomListPanel.loadRoomsAction.refreshEnabled();
        }
    }

    /**
     * Cached in Context.serverStatusPanel; the "Not Connected" title is set only when the panel is
     * first created.
     */
    static ServerStatusPanel getInstance() {
        ServerStatusPanel panel = Context.sharedInstance().serverStatusPanel;
        if (panel != null) {
            return panel;
        }
        panel = new ServerStatusPanel();
        Context inst = Context.sharedInstance();
        inst.workspace.addTab(panel, "Server", inst.computerIcon, "Server related messages");
        LayoutHelper.setWindowTitle(panel, "Objirc Chat Status - Not Connected");
        Context.sharedInstance().serverStatusPanel = panel;
        return panel;
    }

    private ServerStatusPanel() {
        BorderLayout layout;
        this.setLayout(layout = new BorderLayout());
        layout.setVgap(5);
        Context ctx = Context.sharedInstance();
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel commandLabel = new JLabel(Context.sharedInstance().commandIcon);
        commandField = new JTextField("");
        JPanel inputPanel = new JPanel();
        commandField.setToolTipText("Type an IRC command (with or without the '/').  See Help for valid commands.");
        Component[][] comps = new Component[1][];
        // The command field comes first with the icon after it, and only the field gets horizontal
        // fill and weight.
        comps[0] = new Component[]{commandField, commandLabel};
        LayoutHelper helper = new LayoutHelper(inputPanel);
        helper.addComponents(comps, null, null);
        helper.setFill(new Component[]{commandField}, GridBagConstraints.HORIZONTAL);
        helper.setWeightX(new Component[]{commandField}, 1);
        this.add(inputPanel, BorderLayout.SOUTH);
        this.add(serverOutput = new MessageView(), BorderLayout.CENTER);
        commandField.addActionListener(new ActionCommandListener(this));
        commandField.addKeyListener(new InputHistoryKeyListener(commandField));
        // Server events reach this panel through an IrcEventHandler registered on the shared
        // session.
        ctx.session.addIRCMessageListener(new IrcEventHandler(this));
    }

    /**
     * Passes null where ChatRoomPanel passes its room key, and serverOutput as the view that
     * receives the results.
     */
    void sendCommand(final String cmd) {
        commandField.setText("");
        Context.sharedInstance().session.handler.processInput(null, cmd, serverOutput);
    }
}
