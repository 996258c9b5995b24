/*
 * Builds and sends IRC protocol lines for one client session, including turning typed text and
 * slash commands into messages. Outgoing lines pass through queueLine. It writes a line at once
 * when sendImmediately is set, or when the queue is empty and the flood budget allows. Otherwise
 * it posts the line to a PendingEventQueue as an ActionEvent sourced from the FloodQueueReader
 * thread started in the constructor. nextSendTime, read and updated under sendLock, holds that
 * budget. Status and errors go to the current log view, or onto the AWT event queue as an IRCEvent
 * when there is none.
 */
package com.ralrabex.irc;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * An IrcConnection is responsible for actual management
 * of the protocol
 */
final class IrcConnection {

    /**
     * Time of the last user input, set by processInput and reported as idle time by the FINGER
     * reply.
     */
    long lastActivity = System.currentTimeMillis();
    PendingEventQueue eventQueue;
    FloodQueueReader sendThread;
    /**
     * Earliest time in milliseconds that counts as a free send. It starts at construction time and
     * grows by sendDelay for each direct write.
     */
    long nextSendTime;
    /**
     * Lock held around every read and write of nextSendTime in queueLine.
     */
    Object sendLock;
    /**
     * offline and sendImmediately are always set together by setOffline.
     */
    boolean offline;
    /**
     * When true, queueLine skips flood control and writes straight to the stream.
     */
    boolean sendImmediately;

    static final byte []CRLF = new byte[]{ '\r', '\n' };
    /**
     * Milliseconds charged to nextSendTime for each line that queueLine writes directly.
     */
    static int sendDelay = 2500;

    /**
     * A source used to retrieve the output stream
     */
    StreamSource streamSource;

    /**
     * The currently active client used to send
     * data to
     */
    IrcClient client;

    /**
     * The currently active info view associated with
     * the connection or null
     */
    MessageView currentLog;

    /**
     * A listener for all sent data appended to the log
     */
    SentDataListener dataListener;

    /**
     * A one shot message listener holding the server to
     * connect to once the current connection is closed
     */
    ReconnectListener reconnectTarget;

    /**
     * Burst allowance in milliseconds. With the defaults a direct write is allowed while
     * nextSendTime is below now + 5500.
     */
    static int floodWindow = 8000;

    void closeChannel(String channel) {
        // Room windows are looked up by lowercase name, so "#Java" finds the window stored as
        // "#java". Unknown channels are ignored.
        channel = channel.toLowerCase();
        final ChatRoomPanel roomPanel = (ChatRoomPanel)Context.instance.roomWindows.get(channel);
        if (roomPanel == null) 
            return;
        roomPanel.leave(false, true);
    }

    /**
     * Post a message to the currently active view
     */
    public synchronized void postMessage(final String message, final int level, final Throwable detail) {
        final IRCEvent ev = new IRCEvent(this.client, IRCEvent.OBJIRCINFO);
        ev.infoText = message;
        if (detail != null) {
            // The cause's message is quoted after the text, e.g. "Could not send message, Detail:
            // 'Broken pipe'".
            ev.infoText += ", Detail: \'" + detail.getMessage() + '\'';
        }
        ev.level = level;

        if (this.currentLog != null) {
            // Levels map to status styles: below 5 gives 1, 5 to 9 gives 3, and 10 or more gives
            // 4. Level 5 therefore shows with style 3.
            if (level < 5)
                this.currentLog.appendStatus(ev.infoText, 1);
            else if (level < 10)
                this.currentLog.appendStatus(ev.infoText, 3);
            else 
                this.currentLog.appendStatus(ev.infoText, 4);
            if (detail != null) {
                Debug.msg(Debug.KEYINFO, message, detail);
            }
            return;
        }
        // With no log view the event is posted to the system event queue, so it is dispatched on
        // the AWT event thread.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ev);
        if (detail != null) {
            Debug.msg(Debug.KEYINFO, message, detail);
        }
    }

    void clearDataListener(final SentDataListener old) {
        // The argument is not checked, so the listener is cleared whatever is passed.
        this.dataListener = null;
    }

    /**
     * Connect this client to the specified IRC server. If it is
     * already connected to a server, disconnect first and let a
     * one shot listener connect afterwards.
     */
    void connectToServer(final String host, final int port, boolean showDialog) {
        final Context ctx = Context.instance;
        final IrcClient client = ctx.session;

        // An open socket means the old session must be quit and closed first, and this call then
        // returns without connecting.
        final boolean connected = client.isSocketOpen();
        ServerStatusPanel.getInstance();
        if (connected) {
            if (showDialog) {
                final int ans = ctx.showConfirmDialog(null, "You are already connected to a server, proceeding will disconnect you, OK?",
                        "Disconnect?", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null);

                // Only an explicit No stops the switch. Any other answer continues to disconnect.
                if (ans == JOptionPane.NO_OPTION) 
                    return;
            }

            // A listener that is still pending is retargeted instead of adding a second one, so
            // repeated requests leave one listener holding the latest host and port.
            if (this.reconnectTarget == null || this.reconnectTarget.done) {
                this.reconnectTarget = new ReconnectListener(host, port);
                client.addIRCMessageListener(this.reconnectTarget);
            }
            else {
                this.reconnectTarget.port = port;
                this.reconnectTarget.host = host;
            }
            // QUIT is sent before the socket is closed so the server sees a clean exit.
            client.handler.sendQuit();
            client.disconnect();
            return;
        }

        // Not connected, so connect directly, passing the server messages file from the home
        // directory.
        ctx.session.connect(ctx.homeFile("server.messages"), port, host);
    }

    IrcConnection(IrcClient client, StreamSource streamSource) {
        this.nextSendTime = System.currentTimeMillis();
        this.eventQueue = new PendingEventQueue(this);
        this.sendThread = new FloodQueueReader(this);
        this.sendLock = new Object();

        this.client = client;
        this.streamSource = streamSource;
        // The thread starts only after every field is set, because it receives this connection in
        // the constructor.
        this.sendThread.start();
    }

    /** 
     * Process a line of user input: plain text or a slash command.
     */
    void processInput(String dest, String message, final MessageView view) { 
        if (message == null || message.length() == 0) 
            return; /* ignore empty messages */
        // The view becomes the log that postMessage writes to from now on.
        this.currentLog = view;

        // Input is capped at 510 characters, which leaves room for CRLF within IRC's 512-byte line
        // limit.
        if (message.length() > 510) {
            message = message.substring(0, 510);
        }

        this.lastActivity = System.currentTimeMillis();

        view.scrollToBottom();
        // With no destination, plain text is treated as a command, e.g. "list" becomes "/list" and
        // is sent raw as "list".
        if (dest == null && !message.startsWith("/")) {
            message = "/" + message;
        }

        if (!message.startsWith("/")) { // not a command
            sendPrivMsg(dest, message);
            view.appendUserMessage(this.client.getNick(), message);
            return;
        }

        /* find the next token for a command, but if there is no
         * next token, can't evaluate
         */
        final StringTokenizer tok = new StringTokenizer(message);
        if (!tok.hasMoreTokens()) 
            return;
        final String cmd = tok.nextToken();

        if (cmd.equalsIgnoreCase("/me")) {
            // /me needs a destination. "/me waves" loses its first four characters and sends the
            // action "waves".
            if (dest == null || message.length() <= 4) {
                return;
            }
            message = message.substring(4); /* strip /me */
            sendCtcpAction(false, dest, message);
            view.appendAction(this.client.getNick(), message);
            return;
        }

        if (cmd.equalsIgnoreCase("/msg")) {
            if (message.length() <= 5) {
                return;
            }
            if (!tok.hasMoreTokens()) {
                return;
            }

            dest = tok.nextToken();
            // The text starts one past the end of the target found after the command. For "/msg
            // bob hi there", bob is at 5, pos is 9, and "hi there" is sent.
            int pos = message.indexOf(dest, cmd.length());
            pos += dest.length() + 1;
            // A target with no text after it sends nothing.
            if (pos >= message.length()) { 
                return;
            }
            message = message.substring(pos);
            sendPrivMsg(dest, message);
            view.appendUserMessage(this.client.getNick() + " to " + dest, message);
            return;
        }

        if (cmd.equalsIgnoreCase("/query")) {
            if (message.length() <= 7) {
                return;
            }
            if (!tok.hasMoreTokens()) {
                return;
            }
            dest = tok.nextToken();
            int pos = message.indexOf(dest, cmd.length());
            pos += dest.length() + 1;
            String say = null;
            if (pos >= message.length()) {
                say = "";
            }
            else {
                say = message.substring(pos);
            }
            // /query opens or selects the private window even with no text. Any text is sent and
            // echoed in that window instead of the calling view.
            final PrivateChatWindow w = PrivateChatWindow.getOrCreate(dest, true);
            Context.instance.workspace.selectTab(w);
            if (say.length() > 0) {
                sendPrivMsg(dest, say);
                w.transcript.appendUserMessage(this.client.getNick() + " to " + dest, say);
            }
            return;
        }

        if (cmd.equalsIgnoreCase("/notice")) {
            if (message.length() <= 8) {
                return;
            }
            if (!tok.hasMoreTokens()) {
                return;
            }
            dest = tok.nextToken();
            int pos = message.indexOf(dest, cmd.length()) + dest.length() + 1;
            if (pos >= message.length()) {
                return;
            }
            message = message.substring(pos);
            sendNotice(dest, message);
            view.appendUserNotice(this.client.getNick() + " sends notice to " + dest, message);
            return;
        }

        if (cmd.equalsIgnoreCase("/away")) {
            String say = null;
            // "/away" alone sends an empty away message. Longer input keeps everything after
            // "/away ".
            if (message.length() <= 6) {
                say = "";
            }
            else {
                say = message.substring(6);
            }

            sendAway(say);
            view.appendStatus(this.client.getNick() + " set as 'away'", 1);
            return;
        }
        if (cmd.equalsIgnoreCase("/ctcp")) {
            // /ctcp needs a current destination. "/ctcp VERSION" sends the CTCP body "VERSION".
            if (message.length() <= 6 || dest == null) {
                return;
            }
            message = message.substring(6);
            sendCtcp(false, dest, message);
            view.appendStatus(message, 5);
            return;
        }
        if (cmd.equalsIgnoreCase("/part")) {
            // A bare "/part" closes the current destination. Otherwise each listed channel is
            // closed, and closeChannel skips any without an open window.
            if (message.length() <= 6) {
                if (dest == null) {
                    return;
                }
                else {
                    closeChannel(dest);
                }
            }

            while (tok.hasMoreTokens()) { /* parts the channels */
                dest = tok.nextToken();
                if (dest == null) 
                    break;
                closeChannel(dest);
            }
            return;
        }

        if (cmd.equalsIgnoreCase("/quote")) {
            // /quote and /raw pass the rest of the line unchanged, e.g. "/raw MODE #x +i" queues
            // "MODE #x +i".
            if (message.length() <= 7) {
                return;
            }
            message = message.substring(7);
            this.client.handler.queueLine(message);
            view.appendStatus(message, 5);
            return;
        }

        if (cmd.equalsIgnoreCase("/raw")) {
            if (message.length() <= 5) {
                return;
            }
            message = message.substring(5);
            this.client.handler.queueLine(message);
            view.appendStatus(message, 5);
            return;
        }

        if (cmd.equalsIgnoreCase("/j")) {
            if (message.length() <= 3) {
                return;
            }

            // "/j #chan" becomes "Join #chan".
            message = "Join " + message.substring(3);
            this.client.handler.queueLine(message);
            view.appendStatus(message, 5);
            return;
        }

        /* unidentified command 
         * default to raw command
         */
        message = message.substring(1); /* chomp off the '/' */
        // Any other command is sent raw without its slash, e.g. "/whois bob" queues "whois bob".
        this.client.handler.queueLine(message);
        view.appendStatus(message, 5);
    }

    /**
     * Write an CTCP command out
     */
    public void sendCtcp(final boolean notice, final String dest, final String cmd) {
        // While offline, only the \001-wrapped body is queued, with no NOTICE or PRIVMSG header
        // and no target.
        if (this.offline) {
            queueLine(new StringBuffer().append('\001').append(cmd).append('\001').toString());
            return;
        }

        // Online form: sendCtcp(false, "#c", "PING 1") queues "PRIVMSG #c :\001PING 1\001".
        queueLine(new StringBuffer((notice ?"NOTICE " :"PRIVMSG ")).append(dest).append(" :\001").append(cmd).append("\001").toString());
    }

    public void sendCtcpAction(final boolean notice, final String dest, final String action) {
        sendCtcp(notice, dest, new StringBuffer("ACTION ").append(action).toString());
    }

    public void sendCtcpClientInfoReply(final boolean notice, final String dest, final String info) {
        sendCtcp(notice, dest, new StringBuffer("CLIENTINFO ").append(info).toString());
    }

    public void sendCtcpErrMsg(final boolean notice, final String dest, final String errStr) {
        sendCtcp(notice, dest, new StringBuffer("ERRMSG ").append(errStr).toString());
    }

    public void sendCtcpFingerReply(final boolean notice, final String dest) {
        final long now = System.currentTimeMillis();
        // Idle seconds since the last input. Integer division reports 150 seconds as "2 minutes
        // ago".
        final long difference = (now - this.lastActivity)/1000;
        StringBuffer str = null;
        if (difference < 60) {
            str = new StringBuffer().append(difference).append(" seconds ago");
        }
        else {
            str = new StringBuffer().append((difference/60)).append(" minutes ago");
        }

        sendCtcp(notice, dest, new StringBuffer("FINGER ").append("Last said something ").append(str).toString());
    }

    public void sendCtcpPingReply(final boolean notice, final String dest, final String ping) {
        sendCtcp(notice, dest, new StringBuffer("PING ").append(ping).toString());
    }

    public void sendCtcpSourceReply(final boolean notice, final String dest) {
        sendCtcp(notice, dest, new StringBuffer("SOURCE ").append("http://www.chatmaker.example::").toString());
    }

    public void sendCtcpTimeReply(final boolean notice, final String dest) {
        final DateFormat d = DateFormat.getTimeInstance(DateFormat.SHORT);
        sendCtcp(notice, dest, new StringBuffer("TIME ").append(d.format(new Date())).toString());
    }

    public void sendCtcpUserInfoReply(final boolean notice, final String dest, final String info) {
        sendCtcp(notice, dest, new StringBuffer("USERINFO ").append(info).toString());
    }

    public void sendCtcpVersionReply(final boolean notice, final String dest) {
        final String source = new StringBuffer().
        append("Objirc Chat from http://chatmaker.example:").
        append(Context.instance.getProperty("k")).
        append(":Ubiquitously running everywhere Java runs").
        toString();
        sendCtcp(notice, dest, new StringBuffer("VERSION ").append(source).toString());
    }

    public void sendGetInfo(final String name) {
        /* get more specific info first */
        this.client.handler.queueLine(new StringBuffer().append("WHOIS ").append(name).toString());  // get WHOIS info from server
        this.client.handler.queueLine(new StringBuffer().append("WHO ").append(name).toString());  // get WHO info from server
    }

    public void sendJoin(final String chan) {
        this.client.handler.queueLine(new StringBuffer("JOIN ").append(chan).toString());
    }

    public void sendList(final String str, final int minLen, final int maxLen) {
        // The client's list style picks the LIST form. By name mask, an empty string lists
        // everything and "irc" sends "LIST *irc*".
        if (this.client.listStyle == IrcClient.LIST_BY_NAME_MASK) {
            if (str.length() < 1) {
                this.client.handler.queueLine("LIST");
            }
            else {
                this.client.handler.queueLine(new StringBuffer().append("LIST *").append(str).append('*').toString());
            }
        }
        else if (this.client.listStyle == IrcClient.LIST_BY_USER_COUNT) {
            // By user count, both bounds are made exclusive: minLen 3 and maxLen 10 give "LIST
            // <11,>2". A minLen of 0 is clamped to ">0".
            this.client.handler.queueLine(new StringBuffer().append("LIST <").append(maxLen+1).append(",>").append(Math.max(0, minLen-1)).toString());
        }
        else {
            this.client.handler.queueLine("LIST");
        }
    }

    public void sendLogin(final String nick, final String serverName, final String realName) {
        // A null or empty real name falls back to the nick.
        final String actualReal = (realName == null || realName.length() < 1) ?nick :realName;

        this.client.handler.queueLine(new StringBuffer().
                append("USER ").
                append(nick).append(" \"").
                append(this.client.hostName).append("\" \"").
                append(serverName).append("\" :").
                append(actualReal).toString());
        // sendNick also stores the nick on the client before NICK is queued after USER.
        sendNick(nick);
    }

    synchronized void queueLine(final String line) {
        // The listener sees every line before any flood decision, including lines that end up
        // queued.
        if (this.dataListener != null) {
            this.dataListener.sentData(line, line);
        }

        if (this.sendImmediately) {
            writeLine(line);
            return;
        }

        // Direct writes happen only when nothing is waiting, so a new line is not written ahead of
        // lines still in the queue.
        if (this.eventQueue.peekEvent() == null) {
            long ourNextSendTime;
            synchronized(this.sendLock) {
                ourNextSendTime = this.nextSendTime;
            }
            final long now = System.currentTimeMillis();
            // Once the budget time has passed, it restarts at now + sendDelay.
            if (ourNextSendTime < now) {
                synchronized(this.sendLock) {
                    this.nextSendTime = now + sendDelay;
                }
                writeLine(line);
                return;
            }

            // Otherwise a burst continues while nextSendTime stays under now + floodWindow -
            // sendDelay. With the defaults and nextSendTime at now + 5000, the line is written and
            // nextSendTime becomes now + 7500.
            if (ourNextSendTime < now + floodWindow - sendDelay) {
                synchronized(this.sendLock) {
                    this.nextSendTime += sendDelay;
                }
                writeLine(line);
                return;
            }
        }

        // Lines that cannot go now are posted as an ActionEvent with id 2000, the send thread as
        // source and the line as command.
        this.eventQueue.postEvent(new ActionEvent(this.sendThread, 2000, line));
    }

    synchronized void writeLine(String line) {
        OutputStream os = null;

        try {
            os = this.streamSource.getOutputStream();
        } catch (IOException ioe) {
        }
        finally { 
            // A failing or null stream is reported as not connected, and the line is dropped.
            if (os == null) {
                postMessage("Not connected.  You may have lost your connection, if so try reconnecting.", 5, null);
                return;
            }
        }

        try {
            // getBytes uses the platform default charset. CRLF ends each line as IRC requires.
            os.write(line.getBytes());
            os.write(CRLF);
        }
        catch (Exception e) {
            // Write failures are reported at level 5, so a log view shows them with status style
            // 3.
            postMessage("Could not send message", 5, e);
        }
    }

    public void sendAway(String message) {
        this.client.handler.queueLine(new StringBuffer().append("AWAY ").append(" :").append(message).toString());
    }

    public void sendNick(String newNick) {
        // The client's nick changes locally before the server has accepted it.
        this.client.setNick(newNick);
        this.client.handler.queueLine(new StringBuffer().append("NICK ").append(newNick).toString());
    }

    public void sendNotice(final String dest, final String message) {
        // While offline, the bare text is queued without the NOTICE header or target.
        if (this.offline) {
            queueLine(message);
            return;
        }

        queueLine(new StringBuffer("NOTICE ").append(dest).append(" :").append(message).toString());
    }

    public void sendPart(final String channel) {
        this.client.handler.queueLine(new StringBuffer("PART ").append(channel).toString());
    }

    public void sendPong() {
        this.client.handler.queueLine(new StringBuffer().append("PONG ").append(this.client.getHostName()).toString());
    }

    public void sendPongWithForward(String origString) {
        // The original token is echoed after the host name, e.g. origString "abc" with host h
        // sends "PONG h abc".
        String send = new StringBuffer().append("PONG ").append(this.client.getHostName()).append(' ').append(origString).toString();
        this.client.handler.queueLine(send);
    }

    public void sendPrivMsg(final String dest, final String message) {
        // While offline, the bare text is queued without the PRIVMSG header or target.
        if (this.offline) {
            queueLine(message);
            return;
        }

        queueLine(new StringBuffer("PRIVMSG ").append(dest).append(" :").append(message).toString());
    }

    public void sendQuit(String message) {
        final String send = new StringBuffer().append("QUIT :").append(message).toString();
        // Written at once: every caller closes the socket next, and a queued QUIT would go out on
        // the following connection.
        this.client.handler.writeLine(send);
    }

    public void sendQuit() {
        sendQuit("Exiting Objirc Chat (you can download it FREE from  http://chatmaker.example)");
    }

    void setOffline(final boolean disconnected) {
        this.offline = disconnected;
        this.sendImmediately = disconnected;
    }

    void setSentDataListener(final SentDataListener listener) {
        this.dataListener = listener;
    }
};
