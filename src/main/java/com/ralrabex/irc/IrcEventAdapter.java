/*
 * Gives the IrcEventListener callbacks empty bodies, so the listeners here extend it and override
 * only the events they handle; any event left unoverridden is silently dropped. It also holds two
 * routing values, actorInterest and channelInterest, which stay null unless a subclass assigns
 * them. ChatWindowListener sets actorInterest to its window's target, and ChannelWindowListener
 * sets channelInterest to its room key.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

class IrcEventAdapter implements IrcEventListener {

  /**
   * Specifies that this listener is interested in ActorEvents
   */
  String actorInterest;

  /**
   * Returns the nick a subclass set, or null by default. ChatWindowListener changes this value
   * when its partner renames, so it should be read on each call rather than cached.
   */
  public String getActorInterest() {
    return actorInterest;
  }

  /**
   * Specifies that this listener is interested in ChannelEvents
   */
  String channelInterest;

  /**
   * Returns the room key set by ChannelWindowListener, or null when left unset.
   */
  public String getChannelInterest() {
    return channelInterest;
  }

  /**
   * By default mode changes are ignored. ChannelWindowListener reads only sign and the three nick
   * lists, treating '-' as removal and null lists as empty.
   */
  public void onChannelMode(IRCEvent event, String channel, char sign, String modes,
      int modeFlags, int limit, Vector operators, Vector bans, Vector voiced)
      throws Exception {
  }

  /**
   * Every CTCP callback gets the isReply flag. ChatWindowListener reports most of these requests
   * only when it is false.
   */
  public void onCTCPAction(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String message) throws Exception {
  }

  public void onCTCPClientInfo(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String clientInfo) throws Exception {
  }

  public void onCTCPDCCChat(IRCEvent event, boolean isReply, String from,
      Hashtable targets, long ip, int port) throws Exception {
  }

  public void onCTCPDCCSend(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String file, long ip, int port, int size)
      throws Exception {
  }

  public void onCTCPErrMsg(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String errMsg) throws Exception {
  }

  public void onCTCPFinger(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String data) throws Exception {
  }

  public void onCTCPMessage(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String tag, String message) throws Exception {
  }

  public void onCTCPPing(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String ping) throws Exception {
  }

  public void onCTCPSource(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String src) throws Exception {
  }

  public void onCTCPTime(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String time) throws Exception {
  }

  /**
   * ChatWindowListener overrides this to send an ErrMsg naming tag back to the sender, whether or
   * not isReply is set.
   */
  public void onCTCPUnrecognisedTag(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String tag, String message) throws Exception {
  }

  public void onCTCPUserInfo(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String userInfo) throws Exception {
  }

  public void onCTCPVersion(IRCEvent event, boolean isReply, String from,
      Hashtable targets, String version) throws Exception {
  }

  /**
   * ChannelWindowListener uses this end marker to turn on sorting and to report a room with one
   * user or none as empty.
   */
  public void onEndOfNames(IRCEvent event, String channel) throws Exception {
  }

  /**
   * Receives a list of nicks. LagProbeListener, NotifyListener and WatchListListener override it
   * to time a lag probe, update the favorites menu and match a watch list.
   */
  public void onIsOn(IRCEvent event, Vector names) throws Exception {
  }

  public void onJoin(IRCEvent event, String nick, Hashtable channels, Vector keys)
      throws Exception {
  }

  public void onKick(IRCEvent event, String channel, String kicked,
      String reason) throws Exception {
  }

  public void onList(IRCEvent event, String channel, int size, String topic)
      throws Exception {
  }

  /**
   * A raw message hook; RoomListListener reads event.code here, treating 321 and 323 as the start
   * and end of a room listing.
   */
  public void onMessage(IRCEvent event) throws Exception {
  }

  public void onNames(IRCEvent event, String channel, Vector names)
      throws Exception {
  }

  /**
   * hops is passed along, but neither rename handler here reads it.
   */
  public void onNick(IRCEvent event, String oldNick, String newNick, int hops)
      throws Exception {
  }

  public void onNotice(IRCEvent event, String from, String to, String message)
      throws Exception {
  }

  public void onObjircInfo(IRCEvent event, int level, String message)
      throws Exception {
  }

  public void onPart(IRCEvent event, String nick, Hashtable channels)
      throws Exception {
  }

  public void onPing(IRCEvent event, String from, String args) throws Exception {
  }

  public void onPrivMsg(IRCEvent event, String from, Hashtable targets,
      String message) throws Exception {
  }

  public void onQuit(IRCEvent event, String nick, String reason)
      throws Exception {
  }

  /**
   * The session callbacks take only the server name and no IRCEvent; ChannelWindowListener and
   * RoomListListener react to termination.
   */
  public void onSessionConnecting(String server) throws Exception {
  }

  public void onSessionStarted(String server) throws Exception {
  }

  public void onSessionTerminated(String server) throws Exception {
  }

  public void onSyntaxError(IRCEvent event, String line) throws Exception {
  }

  public void onTopic(IRCEvent event, String channel, String topic)
      throws Exception {
  }

  public void onUnrecognisedMessage(IRCEvent event) throws Exception {
  }

  public void onUserMode(IRCEvent event, String nick, char sign, String modes,
      int modeFlags) throws Exception {
  }

  public void onWho(IRCEvent event, String channel, String user, String host,
      String server, String nick, char awayState, boolean isOperator, char channelStatus,
      int hops, String realName) throws Exception {
  }

  public void onWhoIsChannels(IRCEvent event, String nick, Vector channels)
      throws Exception {
  }

  public void onWhoIsIdle(IRCEvent event, String nick, int idleSeconds,
      Date signOn) throws Exception {
  }

  public void onWhoIsOperator(IRCEvent event, String nick) throws Exception {
  }

  public void onWhoIsServer(IRCEvent event, String nick, String server,
      String serverInfo) throws Exception {
  }

  public void onWhoIsUser(IRCEvent event, String nick, String login,
      String host, String realName) throws Exception {
  }

  public void onWhoWasUser(IRCEvent event, String nick, String login,
      String host, String realName) throws Exception {
  }
}
