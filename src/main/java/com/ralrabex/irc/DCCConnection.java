package com.ralrabex.irc;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * One DCC chat or file transfer, run by a DccSocketThread. A Component, so the DccEvents posted to
 * the AWT system queue with this as source come back through processEvent on the event dispatch
 * thread.
 */
final class DCCConnection extends Component implements StreamSource {

    /**
     * The peer's address and port to connect to, or our own address and listening port when we
     * make the offer. The address is an unsigned 32-bit IPv4 value.
     */
    long address;
    int port;
    /**
     * Set and cleared by DccSocketThread; a server socket means this side waits for the peer.
     */
    ServerSocket serverSocket;
    Socket socket;
    /**
     * Null for a chat.
     */
    File file;
    /**
     * Chat only: an offline connection, which writes bare lines to this connection's socket.
     */
    IrcConnection handler;
    private DccSocketThread thread;
    private final Vector listeners = new Vector();

    private DCCConnection(IrcClient session, long address, int port, File file) {
        enableEvents(2000L);
        this.address = address;
        this.port = port;
        this.file = file;
        if (session != null) {
            handler = new IrcConnection(session, this);
            handler.setOffline(true);
        }
    }

    /**
     * Offers a chat: listens on a free port with our own address.
     */
    static DCCConnection create(IrcClient session) {
        DCCConnection dcc = new DCCConnection(session, 0L, 0, null);
        dcc.listen();
        return dcc;
    }

    /**
     * Answers a chat offer; connects to the peer at once when accept is set.
     */
    static DCCConnection createForChat(IrcClient session, long address, int port, boolean accept) {
        DCCConnection dcc = new DCCConnection(session, address, port, null);
        if (accept)
            dcc.connect();
        return dcc;
    }

    /**
     * Receives a file offer into file; without accept, Save or Save as connects later.
     */
    static DCCConnection createForFile(long address, int port, File file, boolean accept) {
        DCCConnection dcc = new DCCConnection(null, address, port, file);
        if (accept)
            dcc.connect();
        return dcc;
    }

    /**
     * Offers a file: listens on a free port with our own address. Null when it cannot listen.
     */
    static DCCConnection sendFile(File file) {
        DCCConnection dcc = new DCCConnection(null, 0L, 0, file);
        return dcc.listen() ? dcc : null;
    }

    /**
     * On failure an INFO and a TERMINATED event are posted.
     */
    private boolean listen() {
        try {
            address = localAddress();
            serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
            connect();
            return true;
        } catch (IOException e) {
            postMessage("Could not listen for a direct connection", e);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new DccEvent(this, DccEvent.TERMINATED));
            return false;
        }
    }

    /**
     * The address of the interface that reaches the IRC server, or of the local host when there is
     * none, as (a<<24)|(b<<16)|(c<<8)|d.
     */
    private static long localAddress() throws IOException {
        Socket ircSocket = Context.sharedInstance().session.socket;
        InetAddress local = (ircSocket == null) ? null : ircSocket.getLocalAddress();
        if (local == null || local.isAnyLocalAddress())
            local = InetAddress.getLocalHost();
        byte[] b = local.getAddress();
        return ((b[0] & 0xffL) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    File getFile() {
        return file;
    }

    void setFile(File file) {
        this.file = file;
    }

    /**
     * Starts the socket thread; later calls do nothing.
     */
    void connect() {
        if (thread != null)
            return;
        thread = new DccSocketThread(this);
        thread.start();
    }

    boolean isStarted() {
        return thread != null;
    }

    boolean hasSocket() {
        return socket != null;
    }

    void disconnect() {
        if (thread != null)
            thread.stopped = true;
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (Exception e) {
        }
        try {
            if (socket != null)
                socket.close();
        } catch (Exception e) {
        }
    }

    public OutputStream getOutputStream() throws IOException {
        // Null before the socket exists and after it closes.
        if (socket == null)
            return null;
        return socket.getOutputStream();
    }

    /**
     * Delivery is asynchronous: the text reaches onDCCInfo later, through processEvent.
     */
    void postMessage(String message, Exception ex) {
        DccEvent event = new DccEvent(this, DccEvent.OBJIRCINFO);
        event.message = message + ", Detail: '" + ex.getMessage() + "'";
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
    }

    void addDCCEventListener(DCCListener listener) {
        listeners.addElement(listener);
    }

    void removeDCCEventListener(DCCListener listener) {
        listeners.removeElement(listener);
    }

    public void processEvent(AWTEvent awtEvent) {
        if (!(awtEvent instanceof DccEvent))
            return;
        DccEvent event = (DccEvent) awtEvent;
        // A copy, because listeners remove themselves in onDCCTerminated.
        Vector targets = (Vector) listeners.clone();
        for (int i = 0; i < targets.size(); i++) {
            DCCListener listener = (DCCListener) targets.elementAt(i);
            // An exception from one listener is logged and swallowed; the others still get the
            // event.
            try {
                switch (event.getID()) {
                case DccEvent.STARTED:
                    listener.onDCCStarted(event);
                    break;
                case DccEvent.MSG:
                    listener.onDCCMsg(event, event.message);
                    break;
                case DccEvent.TERMINATED:
                    listener.onDCCTerminated(event);
                    break;
                case DccEvent.OBJIRCINFO:
                    listener.onDCCInfo(event, event.message);
                    break;
                case DccEvent.FILEPROGRESS:
                    listener.onDCCFileProgress(event, event.progress);
                    break;
                default:
                    listener.onDCCEvent(event);
                }
            } catch (Exception e) {
                Debug.msg(Debug.BAD, "Failed during DCC event dispatch", e);
            }
        }
    }
}
