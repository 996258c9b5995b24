/*
 * Routes events about one remote nick into its PrivateChatWindow: messages, notices and actions go
 * to the transcript, CTCP requests become status lines, a DCC chat offer opens a DCCConnection,
 * and a nick change re-keys the window. actorInterest holds the window's target, which
 * getActorInterest reports; onNick updates it together with the window's entry in
 * Context.instance.chatWindows. Most handlers end by highlighting the window's tab so new activity
 * stands out.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

class ChatWindowListener extends IrcEventAdapter {

  final PrivateChatWindow chatWindow;

  ChatWindowListener(final PrivateChatWindow window) {
    chatWindow = window;

    // The interest follows the window's target; onNick moves both.
    actorInterest = chatWindow.target;
  }

  public void onCTCPAction(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {

    // Appended whether or not isReply is set.
    chatWindow.transcript.appendAction(from, message);
    Context.instance.workspace.highlightTab(chatWindow);
  }

  public void onCTCPClientInfo(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {

    // Reported only for a request (isReply false), not for a reply, as in the other CTCP request
    // handlers below.
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP ClientInfo: ").append(from).append(" requested what commands Objirc Chat supports").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  /**
   * Only the first offer opens a connection; while dccChat is set, later offers are ignored, and
   * isReply is never checked. The connection uses the window's loggingEnabled setting, and the new
   * DccChatListener is kept in chatWindow.dccListener as well as being registered on the
   * connection.
   */
  public void onCTCPDCCChat(IRCEvent event, boolean isReply, String from,
      Hashtable targets, long ip, int port) throws Exception {

    if (chatWindow.dccChat != null) {
      return;
    }
    chatWindow.dccChat = DCCConnection.createForChat(Context.sharedInstance().session, ip, port, chatWindow.loggingEnabled);
    chatWindow.dccChat.addDCCEventListener(chatWindow.dccListener = new DccChatListener(chatWindow));
  }

  /**
   * Only a notice is written here, with the size shown as a plain byte count: name "a.txt" and
   * size 2048 yield "... offers a file: 'a.txt' (2048 bytes) ...". isReply is not checked.
   */
  public void onCTCPDCCSend(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String name, long address, int port, int size) throws Exception {
    chatWindow.transcript.appendEvent("CTCP File: " + from + " offers a file: '" + name + "' (" + Long.toString(size) + " bytes) see the File Transfers window", 0);
    Context.instance.workspace.highlightTab(chatWindow);
  }

  public void onCTCPErrMsg(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {

    // Unlike the request handlers, this is shown only when isReply is true.
    if (isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP ErrMsg: ").append(from).append("'s chat software did not understand the last command: '").append(message).append("')").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  public void onCTCPFinger(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {

    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP Finger: ").append(from).append(" 'Fingered' you (requested information like your e-mail and how long you were idle)").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  public void onCTCPPing(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP Ping: ").append(from).append(" 'Pinged' you (tells them how long their messages take to reach you and get back)").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  public void onCTCPSource(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP Source: ").append(from).append(" requested  from where you got Objirc Chat").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  public void onCTCPTime(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP Time: ").append(from).append(" requested the time where you are").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  /**
   * The ErrMsg sent to from echoes the unknown tag and points to CLIENTINFO; for example tag "FOO"
   * sends "Don't know the FOO command, trigger my CLIENTINFO for available commands."
   */
  public void onCTCPUnrecognisedTag(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String tag, String message) throws Exception {

    // The error reply is sent before the isReply check, so it goes out either way.
    Context.sharedInstance().session.handler.sendCtcpErrMsg(true, from, new StringBuffer()
        .append("Don't know the ").append(tag)
        .append(" command, trigger my CLIENTINFO for available commands.")
        .toString());
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP Unrecognised Command: ").append(from).append(" made a request the Objirc Chat did not recognise: ").append(tag).toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  public void onCTCPUserInfo(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP UserInfo: ").append(from).append(" requested your personal message").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  public void onCTCPVersion(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {
    if (!isReply) {
      chatWindow.transcript.appendStatus((new StringBuffer()).append("CTCP Version: ").append(from).append(" requested details about Objirc Chat").toString(), 0);
      Context.instance.workspace.highlightTab(chatWindow);
    }
  }

  /**
   * Acts only when oldNick is this window's remote nick, ignoring case. The order of steps
   * matters: the transcript line is built from remoteNick before it is overwritten, and the
   * chatWindows entry is removed under the old target before target changes, then stored again
   * under the lowercased new nick. For example, Bob renaming to Rob removes the old key and puts
   * "rob". actorInterest is moved in step with target.
   */
  public void onNick(IRCEvent event, String oldNick, String newNick,
      int hops) throws Exception {

    if (!chatWindow.remoteNick.equalsIgnoreCase(oldNick)) {
      return;
    }
    // The tab is found by the window's component index, and its title is set to newNick as typed,
    // not lowercased.
    int tabIndex = Context.instance.workspace.tabs.indexOfComponent(chatWindow);
    Context.instance.workspace.tabs.setTitleAt(tabIndex, newNick);
    chatWindow.transcript.appendEvent((new StringBuffer(chatWindow.remoteNick)).append(" changed their name to ").append(newNick).toString(), 1);
    Context.instance.workspace.highlightTab(chatWindow);
    chatWindow.remoteNick = newNick;
    Context.instance.chatWindows.remove(chatWindow.target);
    chatWindow.target = newNick.toLowerCase();
    actorInterest = chatWindow.target;
    Context.instance.chatWindows.put(chatWindow.target, chatWindow);
  }

  public void onNotice(IRCEvent event, String from,
      String to, String message) throws Exception {
    // The to field is not checked.
    chatWindow.transcript.appendUserNotice(from, message);
    Context.instance.workspace.highlightTab(chatWindow);
  }

  public void onPrivMsg(IRCEvent event, String sender,
      Hashtable targets, String message) throws Exception {
    // targets is ignored; the message is appended under sender.
    chatWindow.transcript.appendUserMessage(sender, message);
    Context.instance.workspace.highlightTab(chatWindow);
  }

  public void onQuit(IRCEvent event, String nick,
      String reason) throws Exception {
    // Quits by other nicks are ignored. The quit is written as an action, so reason "bye" gives
    // "Left IRC: 'bye'"; nothing here closes the window.
    if (!nick.equalsIgnoreCase(chatWindow.remoteNick)) {
      return;
    }
    chatWindow.transcript.appendAction(nick, (new StringBuffer()).append("Left IRC: '").append(reason).append('\'').toString());
    Context.instance.workspace.highlightTab(chatWindow);
  }
}
