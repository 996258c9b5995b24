/*
 * Runs one private conversation: a MessageView transcript above an input panel whose submitted
 * text goes through InputSubmitListener. sendMessage routes outgoing text either over a direct DCC
 * connection, once it has a socket, or through the shared server session. requestDccChat opens
 * such a connection and sends the CTCP offer. Windows are created and cached through getOrCreate,
 * which also decides whether a workspace tab is added.
 */
package com.ralrabex.irc;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class PrivateChatWindow extends JPanel {

    boolean loggingEnabled;
    ChatInputPanel inputPanel;
    MessageView transcript;
    DCCConnection dccChat;
    DCCListener dccListener;
    String remoteNick;
    IrcEventListener ircListener;
    String target;
    JLabel statusLabel;

    /**
     * Windows are cached in context.chatWindows under the lowercased target, so lookups ignore
     * case. openedByUser matters only when a new window is created.
     */
    static PrivateChatWindow getOrCreate(String target, boolean openedByUser) {
        String key = target.toLowerCase();
        Context context = Context.sharedInstance();
        PrivateChatWindow window = (PrivateChatWindow) context.chatWindows.get(key);
        if (window != null) {
            return window;
        }

        // The constructor takes the lowercased key as target and the caller's spelling as
        // remoteNick; for example, "Bob" gives target "bob" and remoteNick "Bob".
        window = new PrivateChatWindow(key, target);
        context = Context.sharedInstance();
        // Read from the ChatSettings "enabled" value when the window is created and not refreshed
        // for a cached window.
        window.loggingEnabled = ((ChatSettings)context.getProperty("options")).enabled;

        // The window is registered with the workspace, along with a close listener, only when
        // logging is on or openedByUser is set.
        if (window.loggingEnabled || openedByUser) {
           JComponent reg = context.workspace.addTab(window,
                                                                target,
                                                                context.userIcon,
                                                                "A private chat session with "+target);
           // The close listener goes on the tab component returned by addTab.
           reg.addPropertyChangeListener(new ChatCloseListener(window));
        }

        // Cached whether or not a tab was added.
        Context.sharedInstance().chatWindows.put(key, window);
        return window;
    }


    private PrivateChatWindow(String target, String remoteNick) {
        // Passing false turns off double buffering for this panel.
        super(false);
        this.remoteNick = remoteNick;
        this.target = target;
        this.statusLabel = new JLabel(Context.instance.speechIcon);

        transcript = new MessageView();
        inputPanel = new ChatInputPanel(transcript,
                                        "Type something to say and press enter.  Hit the up arrow for history",
                                        Context.instance.speechIcon
                                        );
        LayoutHelper.initPanel(this);

        add(transcript, "Center");
        add(inputPanel.panel, "South");
        inputPanel.textField.addActionListener(new InputSubmitListener(this));
        // The listener is registered with the shared session during construction and kept in
        // ircListener.
        Context.sharedInstance().session.addIRCMessageListener(ircListener = new ChatWindowListener(this));
        addMouseListener(new PopupListener(this));
    }

    /**
     * Clears the input first. Sends over DCC only when a connection exists and has a socket, else
     * through the server session; either way the handler gets the lowercased target and this
     * transcript.
     */
    void sendMessage(String message) {
        inputPanel.textField.setText("");
        if (dccChat != null && dccChat.hasSocket()) {
            dccChat.handler.processInput(target, message, transcript);
        } else {
            Context.sharedInstance().session.handler.processInput(target, message, transcript);
        }
    }

    /**
     * Allows one offer per window: returns at once while dccChat is set. It sends "DCC CHAT chat
     * <address> <port>" to nick before adding the listener, then notes the wait in the transcript
     * and highlights this tab.
     */
    void requestDccChat(String nick) {
        if (dccChat != null) {
            return;
        }

        Context context = Context.sharedInstance();
        dccChat = DCCConnection.create(context.session);
        context.session.handler.sendCtcp(false, nick, "DCC CHAT chat "+dccChat.address+" "+dccChat.port);
        dccChat.addDCCEventListener(dccListener = new DccChatListener(this));
        transcript.appendStatus("Waiting for "+this.remoteNick+" to accept the direct chat (DCC) offer...", 0);
        Context.instance.workspace.highlightTab(this);
    }
}
