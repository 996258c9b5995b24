package com.ralrabex.irc;

import java.awt.Toolkit;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A thread to read IRC data from a server socket.
 *
 */
final class IrcReceiverThread extends Thread {
    boolean stopped;
    Thread previousThread;
    final IrcClient owner;
    
    private boolean connect() throws Exception {            
        try {
            owner.socket = new Socket(InetAddress.getByName(owner.server), owner.port);
        } catch (Exception e) {                
            owner.postMessage("Could not create a connection to '" + owner.server + "'.  This can happen if:\n" +
                    "+ You're not connected to the Internet (connect then you may need to restart Objirc Chat)\n" +
                    "+ The server name is spelt wrong (try another server)\n" +
                    "+ The port number is incorrect (6667 and 7000 are the most common)\n" +
                    "+ You are using a proxy server (most likely when you are at work) which Objirc Chat does not yet support\n" +
                    "+ The server is down (try another server)",
                    5, e);
        }

        if (owner.socket == null) return false;
        return true;
    }

    /**
     * @param previousThread an optional thread which should be finished first.
     */
    IrcReceiverThread(IrcClient owner, Thread previousThread) throws Exception {
        super("IRCReceiverThread");
        this.owner = owner;
        setDaemon(true);
        this.previousThread = previousThread;
    }

    void readLoop() throws Exception {            
        byte[] rawBuffer = new byte[100];
        int rawLength = 0;
        int rawPos = 0;

        while (!stopped) {                
            // We have to use a low-level reader so that we can set the timeouts
            // and detect that we've been stopped.
            int lineLength = 0;
            StringBuffer buffer = new StringBuffer(100);
            owner.socket.setSoTimeout(500); // Check in every 0.5 seconds

            // read raw data from stream and build a buffer
            while (true) {
                if (stopped) return;

                // If our byte buffer is empty, fill it.
                if (rawPos==rawLength) {
                    while (true) {
                        if (stopped) return;
                        try {
                            rawLength = owner.socket.getInputStream().read(rawBuffer);
                            rawPos = 0;
                            break;
                        } catch (InterruptedIOException e) {
                            // Just do this again after checking stopped
                        }                        
                    }
                }

                // If our read() failed because the server disconnected us (hopefully), exit
                if (rawLength==-1) {
                    owner.postMessage("Objirc Chat diconnected from server.", 10, null);
                    return;
                }

                // Turn the signed byte into an unsigned character
                int rawChar = rawBuffer[rawPos];
                int unsignedChar = (rawChar & 127) + (128 & rawChar);
                rawPos++;
                if (IrcMessageParser.crLfChars[unsignedChar]) {
                    if (lineLength!=0) break;
                    continue;
                }

                buffer.append((char)unsignedChar);
                lineLength++;
            }

            String line = buffer.append("\r\n").toString();

            // Post the line to the AWT Event queue
            IRCEvent event = new IRCEvent(owner, IRCEvent.GENERAL);
            event.rawLine = line;

            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
        }
    }    
    
    public void run() {					
        try {
            if (previousThread!=null) {
                try {
                    previousThread.join();
                } catch (Exception e) {}
            }

            IRCEvent event = new IRCEvent(owner, IRCEvent.SESSIONCONNECTING);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);

            try {
                if (!connect()) return;
            } catch (Exception e) {
                owner.postMessage("Connect to server failed", 5, e);
                return;
            }

            // Ok, we're connected.  Now find out our hostname.
            try {
                owner.hostName = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                owner.postMessage("Could not determine this computer's hostname", 5, e);
            }

            // If we couldn't detect the hostname, try again
            try {
                if (owner.hostName==null) {
                    owner.hostName = InetAddress.getByName(null).getHostName();
                }
            } catch (Exception e) {
                owner.postMessage("Could not determine this computer's hostname", 5, e);
            }


            // Ok, we're connected and know our hostname
            event = new IRCEvent(owner, IRCEvent.SESSIONSTARTED);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);

            try {
                readLoop();
            } catch (Exception e) {
                Debug.msg(Debug.FATAL, "Failed reading IRC Server socket", e);
                owner.postMessage("Objirc Chat diconnected from server", 10, e);
            }

        } finally {
            // Even if this thread's interrupted, we still want to disconnect 
            IRCEvent event = new IRCEvent(owner, IRCEvent.SESSIONTERMINATED);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
        }
    }

}
