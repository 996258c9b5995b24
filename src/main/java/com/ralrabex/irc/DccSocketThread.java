/*
 * Runs one DCC connection on its own daemon thread. It either connects out to the peer or accepts
 * a single incoming connection, then chats line by line, sends a file or receives one. Progress
 * reaches the interface only as DccEvents posted to the AWT system event queue: STARTED once
 * connected, MSG for each text line, FILEPROGRESS byte counts and a final TERMINATED. The sockets
 * live in the shared DCCConnection and are set and cleared here. Another thread ends the work by
 * setting stopped, which every loop checks.
 */
package com.ralrabex.irc;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

final class DccSocketThread extends Thread {

    public void run() {
        try
        {
            boolean listening = dcc.serverSocket != null;
            if(!listening)
            {
                // We need to connect to the sender
                int i = (int)(dcc.address >> 24) & 0xff;
                int j = (int)(dcc.address >> 16) & 0xff;
                int k = (int)(dcc.address >> 8) & 0xff;
                int l = (int)dcc.address & 0xff;
                dcc.socket = new Socket((new StringBuffer()).append(i).append('.').append(j).append('.').append(k).append('.').append(l).toString(), dcc.port);
            } else
            {
                // We need to wait for the receiver
                dcc.serverSocket.setSoTimeout(60000);
                dcc.socket = dcc.serverSocket.accept();
                dcc.serverSocket.close();
                dcc.serverSocket = null;
            }
            // Reads time out after 300 ms so the chat and receive loops can recheck stopped;
            // sendFromFile raises this timeout again.
            dcc.socket.setSoTimeout(300);
            DccEvent startedEvent = new DccEvent(dcc, DccEvent.STARTED);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(startedEvent);
            // With no file the connection is a chat; with a file, the listening side sends and the
            // connecting side receives.
            if(dcc.file == null)
            {
                readMessages();
            } else
            if(listening)
                sendFromFile();
            else
                receiveToFile();
        }
        catch (Exception ex) {
            dcc.postMessage("Unexpected error", ex);
        }
         finally {
	            // TERMINATED is posted on every exit, success or failure, before the socket is
	            // closed; errors from close are ignored.
	            DccEvent event = new DccEvent(dcc, DccEvent.TERMINATED);
	            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
	     	if(dcc.socket != null)
	     	      try
	     	      {
	     	    	  dcc.socket.close();
	     	      }
	     	      catch(Exception exception1) { }
	     	dcc.socket = null;
	     	}
    }

    // Reads line-based chat messages and posts each non-empty line as an event
    void readMessages() throws Exception
    {
        // count and pos live outside the line loop, so bytes left after a line end are used for
        // the next line before the socket is read again.
        byte readBuffer[] = new byte[100];
        int count = 0;
        int pos = 0;
        while(!stopped)
        {
            boolean hasText = false;
            StringBuffer line = new StringBuffer(100);
            while(true)
            {
                if(stopped)
                    return;
                if(pos == count)
                {
                    // Refill the buffer, retrying on read timeouts
                    while(true)
                    {
                        if(stopped)
                            return;
                        try {
                            // A read that times out throws InterruptedIOException and is retried
                            // after another check of stopped.
                            count = dcc.socket.getInputStream().read(readBuffer);
                            pos = 0;
                            break;
                        }
                        catch(InterruptedIOException interruptedIOException) { }
                    }
                }
                // At end of stream the method returns, dropping any text not yet ended by a
                // line-end byte.
                if(-1 == count)
                    return;
                byte b = readBuffer[pos];
                // Maps the signed byte to 0..255 for the table lookup and the char conversion; for
                // example, byte -1 gives 128 + 127 = 255.
                int ch = (b & 0x80) + (b & 0x7f);
                // Bytes marked true in IrcMessageParser.crLfChars end a line, and consecutive end
                // bytes produce one message, never an empty one.
                if(IrcMessageParser.crLfChars[ch])
                {
                    pos++;
                    if(!hasText)
                        continue;
                    DccEvent event = new DccEvent(dcc, DccEvent.MSG);
                    event.message = line.toString();
                    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
                    break;
                }
                line.append((char)ch);
                pos++;
                hasText = true;
            }
        }
    }

    // Writes the data arriving on the socket into the local file
    void receiveToFile() throws Exception
    {
        // Parent directories are created and any existing file is deleted, so each receive writes
        // into a fresh file.
        new File(dcc.file.getParent()).mkdirs();
        if(dcc.file.exists())
            dcc.file.delete();
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(dcc.file));
        int total = 0;
        chunk = new byte[16384];
        try
        {
            while(!stopped)
            {
                int count;
                // A read timeout leaves count at 0 and retries, checking stopped each time.
                for(count = 0; count == 0;)
                {
                    if(stopped)
                        return;
                    try
                    {
                        count = dcc.socket.getInputStream().read(chunk);
                    }
                    catch(InterruptedIOException interruptedIOException) { }
                }

                // -1 means the sender closed the connection, which ends the transfer normally.
                if(-1 == count)
                    break;
                outputStream.write(chunk, 0, count);
                total += count;
                // The acknowledgement is sent after every read.
                {
                    // Acknowledge the total byte count received so far
                    OutputStream socketOutput = dcc.socket.getOutputStream();
                    // The running total goes out as four bytes, most significant first: 70000
                    // (0x00011170) is sent as 00 01 11 70.
                    buffer[0] = (byte)(total >>> 24 & 0xff);
                    buffer[1] = (byte)(total >>> 16 & 0xff);
                    buffer[2] = (byte)(total >>> 8 & 0xff);
                    buffer[3] = (byte)(total & 0xff);
                    socketOutput.write(buffer);
                }
                DccEvent event = new DccEvent(dcc, DccEvent.FILEPROGRESS);
                event.progress = total;
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
            }
        }
        finally
        {
            // One more progress event with the final total is posted, and the file is flushed and
            // closed, even when reading fails or stopped is set.
            DccEvent finalEvent = new DccEvent(dcc, DccEvent.FILEPROGRESS);
            finalEvent.progress = total;
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(finalEvent);
            outputStream.flush();
            outputStream.close();
            outputStream = null;
        }
    }

    // Sends the local file over the socket, waiting for the peer's acknowledgements
    void sendFromFile() throws Exception
    {
        int total = 0;
        byte data[] = new byte[16384];
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(dcc.file), data.length);
        // A wait of more than 60 seconds for an acknowledgement throws from readFully and ends the
        // send through run's catch.
        dcc.socket.setSoTimeout(60000);
        // All four bytes of each acknowledgement are read, however they arrive; the peer closing
        // first throws.
        DataInputStream acks = new DataInputStream(dcc.socket.getInputStream());
        try
        {
transfer:
            do
            {
                if(stopped)
                    break;
                int count = inputStream.read(data, 0, data.length);
                if(count == -1)
                    break;
                dcc.socket.getOutputStream().write(data, 0, count);
                // After each block, acknowledgements are read until one equals the running total,
                // and any that report a different count are skipped.
                for(total += count; !stopped;)
                {
                    acks.readFully(buffer, 0, buffer.length);
                    int ack0 = (buffer[0] & 0x80) + (buffer[0] & 0x7f);
                    int ack1 = (buffer[1] & 0x80) + (buffer[1] & 0x7f);
                    int ack2 = (buffer[2] & 0x80) + (buffer[2] & 0x7f);
                    int ack3 = (buffer[3] & 0x80) + (buffer[3] & 0x7f);
                    // ack0 is widened to long before shifting so a top byte of 128 or more stays
                    // positive; bytes 00 00 9C 40 give 40000.
                    long acknowledged = ((long)ack0 << 24) + (ack1 << 16) + (ack2 << 8) + ack3;
                    if(acknowledged != total)
                        continue;
                    // A block shorter than the buffer counts as the last one, so the send ends
                    // once it is acknowledged. For a 40000-byte file the blocks are 16384, 16384
                    // and 7232. A file whose size is an exact multiple of 16384 ends when the next
                    // read returns -1.
                    if(count < data.length)
                        break transfer;
                    DccEvent event = new DccEvent(dcc, DccEvent.FILEPROGRESS);
                    event.progress = total;
                    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
                    break;
                }

            } while(true);
        }
        finally
        {
            DccEvent finalEvent = new DccEvent(dcc, DccEvent.FILEPROGRESS);
            finalEvent.progress = total;
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(finalEvent);
            inputStream.close();
            inputStream = null;
        }
    }

    public void finalize()
    {
    }

    DccSocketThread(DCCConnection dcconnection)
    {
        super("DCCSocket");
        dcc = dcconnection;
        // buffer holds one four-byte acknowledgement: receiveToFile writes into it and
        // sendFromFile reads into it.
        buffer = new byte[4];
        // As a daemon, this thread does not keep the JVM running.
        setDaemon(true);
    }

    final DCCConnection dcc;
    byte buffer[];
    RandomAccessFile file;
    byte chunk[];
    /**
     * volatile so that a stop set by another thread is seen by the loops here.
     */
    volatile boolean stopped;
}
