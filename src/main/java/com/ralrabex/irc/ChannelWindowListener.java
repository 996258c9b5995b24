/*
 * Mirrors server events for one chat room into its ChatRoomPanel: membership changes update
 * userListPanel, and a readable sentence goes to eventOutput (joins, parts, quits, kicks, mode
 * changes, renames) or to chatOutput (actions, messages, notices, room-state notes).
 * channelInterest is set to the panel's roomKey, which getChannelInterest reports for this
 * listener. The panel's parted flag is shared state: onNames, onEndOfNames and onTopic each call
 * rejoin first, so the first of these after a part clears the flag and announces the rejoin. When
 * the local user is kicked or parts, the window calls leave(false, false).
 */
package com.ralrabex.irc;

import java.util.Hashtable;
import java.util.Vector;

final class ChannelWindowListener extends IrcEventAdapter {

  final ChatRoomPanel channelWindow;

  ChannelWindowListener(final ChatRoomPanel panel) {
    channelWindow = panel;

    // The interest value is the room key; the text written below uses roomName instead.
    channelInterest = channelWindow.roomKey;
  }

  /**
   * A sign of '-' reports removal and any other sign is treated as granting. modes, modeFlags and
   * limit are not read; only the three nick lists produce output, each line at level 1. When
   * event.target is present it names who made the change, otherwise the sentence is passive. For
   * example sign '+', target "alice" and operators {"bob"} mark bob as operator and append "alice
   * gave channel operator privileges to bob".
   */
  public void onChannelMode(IRCEvent event,
      String channel, char sign, String modes, int modeFlags,
      int limit, Vector operators, Vector bans, Vector voiced)
      throws Exception {

    int addCount;
    int i;
    String message;

    // A null list counts as empty, so a missing category simply produces no lines.
    addCount = operators != null ? operators.size() : 0;
    for (i = 0; i < addCount; i++) {
      // The user list is updated for every nick before its message is built, whether or not the
      // target is known.
      channelWindow.userListPanel.setOperator((String)operators.elementAt(i), sign != '-');

      if (event.target != null) {
        message = (new StringBuffer(event.target)).append(
            sign != '-' ? " gave channel operator privileges to " :
            " took away channel operator privileges from ").append((String)
            operators.elementAt(i)).
            toString();
        channelWindow.eventOutput.appendEvent(message,
                                               1);
      }
      else {
        message = (new StringBuffer((String)operators.elementAt(i))).append(" had channel operator privileges ").
            append(sign != '-' ? "granted" : "removed").toString();
        channelWindow.eventOutput.appendEvent(message,
                                               1);
      }
    }
    // i is reused here as the ban count and j walks the bans; bans only produce text and leave the
    // user list untouched.
    i = bans != null ? bans.size() : 0;
    for (int j = 0; j < i; j++) {
      if (event.target != null) {
        message = (new StringBuffer(event.target)).
            append(sign != '-' ? " banned " :
                   " unbanned ").append((String) bans.elementAt(j)).
            toString();
        channelWindow.eventOutput.appendEvent(message,
                                               1);
      }
      else {
        message = (new StringBuffer((String)bans.elementAt(j))).append(" was ").
            append(sign != '-' ? "banned" :
                   "unbanned").toString();
        channelWindow.eventOutput.appendEvent(message,
                                               1);
      }
    }
    // Voice changes are also text only; with sign '-' and no target, voiced {"carol"} yields
    // "carol lost their voice".
    addCount = voiced != null ? voiced.size() : 0;
    for (int k = 0; k < addCount; k++) {
      if (event.target != null) {
        message = (new StringBuffer(event.target)).
            append(sign != '-' ? " gave " : " took away ").
            append( (String) voiced.elementAt(k)).append(sign != '-' ? " a voice" : "'s voice").toString();
        channelWindow.eventOutput.appendEvent(message,
                                               1);
      }
      else {
        message = (new StringBuffer((String)voiced.elementAt(k))).
            append(sign != '-' ? " was given a voice" : " lost their voice").toString();
        channelWindow.eventOutput.appendEvent(message,
                                               1);
      }
    }
  }

  /**
   * The action goes to the chat pane and the sender is passed to recordMessage; isReply and
   * targets are ignored.
   */
  public void onCTCPAction(IRCEvent event, boolean isReply, String nick,
      Hashtable targets, String message) throws Exception {

    channelWindow.chatOutput.appendAction(nick, message);
    channelWindow.userListPanel.recordMessage(nick);
    Context.instance.workspace.highlightTab(channelWindow);
  }

  /**
   * Sorting is switched on at this end marker, once the names from onNames are in place.
   */
  public void onEndOfNames(IRCEvent event, String channel)
      throws Exception {
    rejoin();
    channelWindow.userListPanel.setSorted(true);
    // A user count of 0 or 1 is treated as an empty room, and the three hints below are appended
    // to the chat pane at level 1.
    if (channelWindow.userListPanel.getUserCount() > 1) {
      return;
    }
    channelWindow.chatOutput.appendEvent("This room is empty", 1);
    channelWindow.chatOutput.appendEvent(
        "Your Rooms window may be out of date.  Press the Load button to refresh it", 1);
    channelWindow.chatOutput.appendEvent(
        "Note not all networks have the same rooms.  For example, Dalnet may have different rooms from Undernet.  Also, over time, new rooms get created and old ones disappear",
        1);
  }

  public void onJoin(IRCEvent event, String nick, Hashtable channels,
                     Vector keys) throws Exception {

    // The nick is added and logged at level 7 without first consulting the user list.
    channelWindow.userListPanel.addUser(nick);
    channelWindow.eventOutput.appendEvent((new StringBuffer(nick)).append(" has joined").toString(), 7);
  }

  public void onKick(IRCEvent event, String channel,
                     String nick, String reason)
      throws Exception {

    // If removeUser returns false the kick is ignored entirely; it is given level 3 and the
    // reason.
    if (!channelWindow.userListPanel.removeUser(nick, 3, reason)) {
      return;
    }

    // event.target is the kicker: nick "bob", target "alice" and reason "spam" give "bob was
    // kicked by alice: spam", and a null reason drops the colon part.
    StringBuffer buffer = (new StringBuffer(nick)).append(" was kicked by ").append(event.target);
    if (reason != null) {
      buffer.append(": ").append(reason);
    }
    channelWindow.eventOutput.appendEvent(buffer.toString(), 3);

    // Kicks of other users end here. If the local nick, compared ignoring case, was kicked, the
    // same sentence also goes to the chat pane at level 4, the tab is highlighted and the window
    // leaves.
    if (!Context.sharedInstance().session.getNick().equalsIgnoreCase(nick)) {
      return;
    }

    channelWindow.chatOutput.appendEvent(buffer.toString(), 4);
    Context.instance.workspace.highlightTab(channelWindow);
    channelWindow.leave(false, false);
  }

  public void onNames(IRCEvent event, String channel,
      Vector names)
      throws Exception {

    // A names reply clears any parted state before the list is handed to setUsers.
    rejoin();

    channelWindow.userListPanel.setUsers(names);
  }

  public void onNick(IRCEvent event, String oldNick, String newNick, int hops) throws Exception {

    // The rename is logged only when renameUser returns true; otherwise nothing is written.
    if (channelWindow.userListPanel.renameUser(oldNick, newNick)) {
      channelWindow.eventOutput.appendEvent((new StringBuffer(oldNick)).append(" changed their name to ").append(newNick).toString(), 1);
    }
  }

  public void onNotice(IRCEvent event, String from, String to, String message)
      throws Exception {
    // The to field is not checked; every notice routed here is shown and the tab highlighted.
    channelWindow.chatOutput.appendUserNotice(from, message);
    Context.instance.workspace.highlightTab(channelWindow);
  }

  public void onPart(IRCEvent event, String nick, Hashtable channels)
      throws Exception {
    // A part is handled like a kick: it is ignored if removeUser (level 1, no reason) returns
    // false, else it is logged at level 8 with roomName. The channels table is not read.
    if (!channelWindow.userListPanel.removeUser(nick, 1, null)) {
      return;
    }
    channelWindow.eventOutput.appendEvent((new StringBuffer(nick)).append(" has left ").append(channelWindow.roomName).toString(), 8);
    // Only the local nick's own part makes the window leave.
    if (nick.equalsIgnoreCase(Context.instance.session.getNick())) {
      channelWindow.leave(false, false);
    }
  }

  public void onPrivMsg(IRCEvent event, String sender, Hashtable targets,
                        String message) throws Exception {
    channelWindow.chatOutput.appendUserMessage(sender, message);
    Context.instance.workspace.highlightTab(channelWindow);
    channelWindow.userListPanel.recordMessage(sender);
  }

  public void onQuit(IRCEvent event, String nick, String message) throws Exception {

    // removeUser receives level 0 and the quit message; a false result skips the log line.
    if (!channelWindow.userListPanel.removeUser(nick, 0, message)) {
      return;
    }

    StringBuffer buffer = (new StringBuffer(nick)).append(" has quit IRC.");
    // An empty message leaves just "bob has quit IRC."; "bye" gives "bob has quit IRC.  'bye'".
    if (message.length() > 0) {
      buffer.append("  '").append(message).append("'");
    }
    channelWindow.eventOutput.appendEvent(buffer.toString(), 4);
  }

  public void onSessionTerminated(String server) throws Exception {
    // The server argument is ignored, so every session end reaches leave(false, false).
    channelWindow.leave(false, false);
  }

  public void onTopic(IRCEvent event, String channel, String topic) throws Exception {

    rejoin();

    // The topic document is emptied before clearAndRender writes the new topic, passing null as
    // its third argument.
    if (channelWindow.topicDocument.getLength() > 0) {
      channelWindow.topicDocument.remove(0, channelWindow.topicDocument.getLength());
    }

    Context.sharedInstance().textRenderer.clearAndRender(channelWindow.topicDocument, topic, null);
  }

  /**
   * Acts once per part: it only runs while parted is true and clears the flag first, so later
   * calls return at once. The join and part actions are refreshed after the flag changes so they
   * see the new state, and a rejoin note is written to the chat pane.
   */
  void rejoin() {

    if (!channelWindow.parted) {
      return;
    }

    ActionRegistry actions = ActionRegistry.getInstance();

    channelWindow.parted = false;
    actions.joinRoomAction.refreshEnabled();
    actions.partRoomAction.refreshEnabled();

    channelWindow.chatOutput.appendEvent((new StringBuffer("You have rejoined ")).append(channelWindow.roomName).toString(), 1);

    Context.instance.workspace.highlightTab(channelWindow);
  }
}
