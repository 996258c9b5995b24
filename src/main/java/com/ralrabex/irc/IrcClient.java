/*
 * Holds one IRC connection's state (socket, server, port, nick and log file) and, as an AWT
 * Component, routes its events through the system event queue. connect starts a receiver thread,
 * and postMessage wraps text in an IRCEvent and posts it. processEvent later runs on the event
 * dispatch thread; it sends info and session events straight to the dispatcher and passes every
 * other IRCEvent to the parser. disconnect flags the receiver to stop, closes the socket and log
 * file, and clears both so isSocketOpen and getOutputStream report no connection.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

final class IrcClient extends Component
  implements StreamSource
{
  String hostName;
  RandomAccessFile logFile;
  String server;
  IrcConnection handler;
  int port;
  IrcReceiverThread receiver;
  IrcMessageParser parser;
  /**
   * The LIST form the server takes, read from its welcome line: LIST_BY_NAME_MASK,
   * LIST_BY_USER_COUNT, or -1 for neither; connect resets to -1.
   */
  int listStyle = -1;

  Socket socket;
  String nickLower;
  private String nick;
  long lastMessageTime;
  long startTime;
  static final byte[] CRLF = { 13, 10 };
  static final int LIST_BY_USER_COUNT = 2;
  static final int LIST_BY_NAME_MASK = 1;

  transient IrcEventDispatcher listeners;

  public void addIRCMessageListener(IrcEventListener listener)
  {
    this.listeners.addListener(listener);
  }

  /**
   * The previous receiver is handed to the new one's constructor; a failure to build or start it
   * is reported through postMessage at level 10 rather than thrown.
   */
  void connect(File file, int port, String server)
  {
    this.port = port;
    this.server = server;
    this.listStyle = -1;
    try
    {
      this.receiver = new IrcReceiverThread(this, this.receiver);
      this.receiver.start();
    } catch (Exception e) {
      postMessage("Error starting receiver", 10, e);
    }
  }

  /**
   * The receiver is not interrupted; it stops only once it reads its stopped flag. Close errors
   * are ignored and the fields are nulled regardless.
   */
  public void disconnect()
  {
    if (this.receiver != null)
    {
      this.receiver.stopped = true;
    }

    try
    {
      if (this.socket != null)
        this.socket.close();
    } catch (Exception e) {
    }
    this.socket = null;
    try
    {
      if (this.logFile != null)
        this.logFile.close();
    } catch (Exception e) {
    }
    this.logFile = null;
    this.hostName = null;
    this.logFile = null;
  }

  public String getHostName()
  {
    return this.hostName;
  }

  /**
   * With no nick set, each call builds a fresh name that is not stored: a Math.random() of 0.5
   * gives ObjircUser15000, and the suffix ranges over 0 to 29999.
   */
  public String getNick() {
    if (this.nick != null)
      return this.nick;
    return "ObjircUser" + (int)(Math.random() * 30000.0D);
  }

  public OutputStream getOutputStream()
    throws IOException
  {
    if (this.socket == null)
      return null;
    return this.socket.getOutputStream();
  }

  /**
   * Any exception from getInputStream counts as closed.
   */
  boolean isSocketOpen() { try { if ((this.socket != null) && (this.socket.getInputStream() != null)) return true;
      return false; } catch (Exception e)
    {
    }
    return false;
  }

  IrcClient()
  {
    this.startTime = System.currentTimeMillis();
    this.lastMessageTime = System.currentTimeMillis();

    this.listeners = new IrcEventDispatcher(this);
    this.port = 6667;
    // The parser is given the dispatcher, so listeners must be created first.
    this.parser = new IrcMessageParser("", 0, this.listeners);
    enableEvents(2000L);

    // setNick lowercases its argument, so the nick property must be non-null here.
    setNick((String)Context.sharedInstance().getProperty("nick"));

    this.handler = new IrcConnection(this, this);
  }

  public synchronized void postMessage(String message, int level, Throwable error)
  {
    // Delivery is asynchronous: the text travels in the infoText field and reaches onObjircInfo
    // later, through processEvent.
    IRCEvent event = new IRCEvent(this, IRCEvent.OBJIRCINFO);
    event.infoText = message;
    // For example, message "Error starting receiver" with detail "refused" becomes: Error starting
    // receiver, Detail: 'refused'.
    if (error != null)
      event.infoText = (event.infoText + ", Detail: '"+error.getMessage()+'\'');
    event.level = level;
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
  }

  public void processEvent(AWTEvent awtEvent)
  {
    if (this.listeners == null) {
      return;
    }
    if (!(awtEvent instanceof IRCEvent)) {
      return;
    }
    IRCEvent event = (IRCEvent)awtEvent;

    try
    {
      // Session events are dispatched directly; everything else goes through the parser.
      switch (event.getID()) {
      case IRCEvent.OBJIRCINFO:
        this.listeners.onObjircInfo(event, event.level, event.infoText);
        return;
      case IRCEvent.SESSIONCONNECTING:
        this.listeners.onSessionConnecting(this.server);
        return;
      case IRCEvent.SESSIONSTARTED:
        this.listeners.onSessionStarted(this.server);
        return;
      case IRCEvent.SESSIONTERMINATED:
        this.listeners.onSessionTerminated(this.server);
        return;
      }

      this.parser.handleMessage(event);
    } catch (Exception e) {
      // Exceptions from a listener or the parser are logged with the raw line and go no further,
      // so one bad message does not break event dispatch.
      Debug.msg(Debug.BAD, "Failed during message " + 
        "dispatch of :'" + event.rawLine + "'", e);
    }
  }

  public void removeIRCMessageListener(IrcEventListener listener)
  {
    this.listeners.removeListener(listener);
  }

  /**
   * nickLower is what the dispatcher compares channel and target names against.
   */
  void setNick(String nick) {
    this.nick = nick;
    this.nickLower = nick.toLowerCase();
  }
}
