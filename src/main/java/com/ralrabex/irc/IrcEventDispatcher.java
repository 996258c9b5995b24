/*
 * Fans out each parsed IRC event to a chain of registered listeners, delivering it only to those
 * whose channel or actor interest fits the event. Listeners sit in a singly linked list of nodes
 * running from head up to an empty tail node. addListener fills the tail and appends a new empty
 * one, and removeListener unlinks the first matching node. Each handler lowercases the channel or
 * sender it has, asks interestedInMsg for each node, and forwards the call unchanged; handlers
 * with no filter reach every listener. onNick also updates the client's own nick before
 * forwarding.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

final class IrcEventDispatcher
  implements IrcEventListener
{
  // Listeners form a singly linked chain from head; tail is always an empty node that receives the next listener.
  ChainNode tail;
  ChainNode head;
  IrcClient client;

  /**
   * The listener must be non-null, since every dispatch calls methods on it. Adding the same
   * listener twice delivers each event to it twice. The loops compare against the current tail on
   * each step, so a listener added during dispatch is reached in that same pass.
   */
  void addListener(IrcEventListener listener)
  {
    this.tail.target = listener;
    this.tail.next = new ChainNode(this);
    this.tail = this.tail.next;
  }

  /**
   * Null actor and channel interests mean, by interestedInMsg's first test, that this dispatcher
   * would accept every message if chained as a listener.
   */
  public String getActorInterest() {
    return null;
  }

  public String getChannelInterest()
  {
    return null;
  }

  /**
   * A channel interest decides alone whenever a channel or a channels table is given, and the
   * actor is then not checked. Callers lowercase channel and actor, and equals is case-sensitive,
   * so interest strings must be lowercase to match them. Example: interest "#java" with channel
   * "#java" is true; with channel null and targets {"#java","#c"} it is true through containsKey.
   */
  public boolean interestedInMsg(IrcEventListener listener, String actor, String channel, Hashtable channels)
  {
    String channelInterest = listener.getChannelInterest();
    String actorInterest = listener.getActorInterest();
    if ((channelInterest == null) && (actorInterest == null)) {
      return true;
    }

    if (channelInterest != null) {
      if (channel != null) {
        return channel.equals(channelInterest);
      }
      if (channels != null) {
        return channels.containsKey(channelInterest);
      }
    }

    // This test is reached when there is no channel interest, or when there is one but neither
    // channel nor channels was given. With actor interest "bob", actor "bob", channel null and
    // channels null, the result is true; a listener with only a channel interest ends at false.
    if (actorInterest != null) {
      if (!actorInterest.equals(actor)) {
        return false;
      }

      // An actor-filtered listener only sees messages aimed at our own nick.
      if (channel != null) {
        return channel.equals(this.client.nickLower);
      }
      if (channels != null) {
        return channels.containsKey(this.client.nickLower);
      }
      return true;
    }
    return false;
  }

  /**
   * Head and tail start as the same empty node, so every dispatch loop runs zero times until a
   * listener is added.
   */
  IrcEventDispatcher(IrcClient client)
  {
    this.head = new ChainNode(this);
    this.tail = this.head;
    this.client = client;
  }

  /**
   * The actor is passed as null, so only unfiltered listeners and those interested in this channel
   * hear it; an actor interest "bob" fails because "bob".equals(null) is false. The channel must
   * be non-null.
   */
  public void onChannelMode(IRCEvent event, String channel, char modeSign, String modes, int modeFlags, int limit, Vector ops, Vector bans, Vector voices) throws Exception
  {
    ChainNode node = null;
    String channelLower = channel.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, null, channelLower, null))
        node.target.onChannelMode(event, channel, modeSign, modes, modeFlags, limit, ops, bans, voices);
  }

  /**
   * The nick must be non-null. This and the other CTCP handlers filter on sender plus the targets
   * table. A channel listener hears CTCP sent to its channel. An actor listener hears its sender
   * only when our own nick is among the targets.
   */
  public void onCTCPAction(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPAction(event, isReply, nick, targets, text);
  }

  /**
   * onCTCPClientInfo through onCTCPVersion filter exactly as onCTCPAction does and differ only in
   * the listener method and the payload they forward unchanged.
   */
  public void onCTCPClientInfo(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPClientInfo(event, isReply, nick, targets, text);
  }

  public void onCTCPDCCChat(IRCEvent event, boolean isReply, String nick, Hashtable targets, long address, int port) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPDCCChat(event, isReply, nick, targets, address, port);
  }

  public void onCTCPDCCSend(IRCEvent event, boolean isReply, String nick, Hashtable targets, String fileName, long address, int port, int size) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPDCCSend(event, isReply, nick, targets, fileName, address, port, size);
  }

  public void onCTCPErrMsg(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPErrMsg(event, isReply, nick, targets, text);
  }

  public void onCTCPFinger(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPFinger(event, isReply, nick, targets, text);
  }

  public void onCTCPMessage(IRCEvent event, boolean isReply, String nick, Hashtable targets, String tag, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPMessage(event, isReply, nick, targets, tag, text);
  }

  public void onCTCPPing(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPPing(event, isReply, nick, targets, text);
  }

  public void onCTCPSource(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPSource(event, isReply, nick, targets, text);
  }

  public void onCTCPTime(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPTime(event, isReply, nick, targets, text);
  }

  public void onCTCPUnrecognisedTag(IRCEvent event, boolean isReply, String nick, Hashtable targets, String tag, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPUnrecognisedTag(event, isReply, nick, targets, tag, text);
  }

  public void onCTCPUserInfo(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPUserInfo(event, isReply, nick, targets, text);
  }

  public void onCTCPVersion(IRCEvent event, boolean isReply, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onCTCPVersion(event, isReply, nick, targets, text);
  }

  /**
   * Same channel-only filter as onChannelMode; the channel must be non-null.
   */
  public void onEndOfNames(IRCEvent event, String channel) throws Exception
  {
    ChainNode node = null;
    String channelLower = channel.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, null, channelLower, null))
        node.target.onEndOfNames(event, channel);
  }

  /**
   * No filter: every listener, including channel or actor filtered ones, gets the ISON reply.
   */
  public void onIsOn(IRCEvent event, Vector nicks) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onIsOn(event, nicks);
  }

  /**
   * The joined channels act as targets, and a channel listener hears the join when its channel is
   * a key. An actor listener for "bob" with channels {"#a"} passes the actor test, but containsKey
   * of our nickLower fails, so it hears the join only when our own nick is a key.
   */
  public void onJoin(IRCEvent event, String nick, Hashtable channels, Vector keys) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, channels))
        node.target.onJoin(event, nick, channels, keys);
  }

  /**
   * Either name may be null. With both null, interestedInMsg finds no channel or channels, and a
   * channel-only listener ends at false; unfiltered listeners still get the kick.
   */
  public void onKick(IRCEvent event, String channel, String nick, String reason) throws Exception
  {
    ChainNode node = null;
    String channelLower = channel == null ? null : channel.toLowerCase();
    String actorLower = nick == null ? null : nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, channelLower, null))
        node.target.onKick(event, channel, nick, reason);
  }

  /**
   * Unfiltered despite the channel argument, so channel listeners hear every LIST entry.
   */
  public void onList(IRCEvent event, String channel, int userCount, String topic) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onList(event, channel, userCount, topic);
  }

  /**
   * Unfiltered; every listener sees every raw message.
   */
  public void onMessage(IRCEvent event) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onMessage(event);
  }

  public void onNames(IRCEvent event, String channel, Vector names) throws Exception
  {
    ChainNode node = null;
    String channelLower = channel.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, null, channelLower, null))
        node.target.onNames(event, channel, names);
  }

  /**
   * Our nick is updated before listeners run, so during onNick the client already reports newNick.
   * oldNick must be non-null, and the comparison ignores case.
   */
  public void onNick(IRCEvent event, String oldNick, String newNick, int hops)
    throws Exception
  {
    ChainNode node = null;

    // Track our own nick changes before notifying listeners.
    if (oldNick.equalsIgnoreCase(this.client.getNick())) {
      this.client.setNick(newNick);
    }
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onNick(event, oldNick, newNick, hops);
  }

  /**
   * The target stands in as the channel, so a channel listener hears notices sent to its channel.
   * An actor listener for the sender hears them only when the target equals our nickLower, or when
   * the target is null, where interestedInMsg returns true after the actor match.
   */
  public void onNotice(IRCEvent event, String sender, String target, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = sender == null ? null : sender.toLowerCase();
    String channelLower = target == null ? null : target.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, channelLower, null))
        node.target.onNotice(event, sender, target, text);
  }

  /**
   * Unfiltered, so client-posted status text reaches every listener.
   */
  public void onObjircInfo(IRCEvent event, int level, String message) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onObjircInfo(event, level, message);
  }

  /**
   * Filters like onJoin: channel listeners match by key in channels, and actor listeners match
   * only when our nick is a key.
   */
  public void onPart(IRCEvent event, String nick, Hashtable channels) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, channels))
        node.target.onPart(event, nick, channels);
  }

  /**
   * Unfiltered; no lowercase copy is made because source and target go through no filter.
   */
  public void onPing(IRCEvent event, String source, String target) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onPing(event, source, target);
  }

  /**
   * A null sender becomes "" instead of raising NullPointerException, so it matches no actor
   * interest except "" itself; channel listeners still filter on targets.
   */
  public void onPrivMsg(IRCEvent event, String nick, Hashtable targets, String text) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick != null ? nick.toLowerCase() : "";

    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, targets))
        node.target.onPrivMsg(event, nick, targets, text);
  }

  /**
   * Unfiltered although a nick is given, so an actor listener hears every quit, not only its own
   * actor's.
   */
  public void onQuit(IRCEvent event, String nick, String reason) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onQuit(event, nick, reason);
  }

  /**
   * The three session handlers are called directly by IrcClient.processEvent and reach every
   * listener with the server name.
   */
  public void onSessionConnecting(String server) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onSessionConnecting(server);
  }

  public void onSessionStarted(String server) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onSessionStarted(server);
  }

  public void onSessionTerminated(String server) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onSessionTerminated(server);
  }

  /**
   * Unfiltered; every listener receives the text.
   */
  public void onSyntaxError(IRCEvent event, String text) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onSyntaxError(event, text);
  }

  /**
   * Channel-only filter, as in onChannelMode; the channel must be non-null.
   */
  public void onTopic(IRCEvent event, String channel, String topic) throws Exception
  {
    ChainNode node = null;
    String channelLower = channel.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, null, channelLower, null))
        node.target.onTopic(event, channel, topic);
  }

  /**
   * Unfiltered, so listeners with interests still see lines the parser did not recognise.
   */
  public void onUnrecognisedMessage(IRCEvent event) throws Exception
  {
    ChainNode node = null;
    for (node = this.head; node != this.tail; node = node.next)
      node.target.onUnrecognisedMessage(event);
  }

  /**
   * Actor-only filter: both channel arguments are null, so a listener with only a channel interest
   * falls through to the final false, while one interested in this nick is accepted.
   */
  public void onUserMode(IRCEvent event, String nick, char modeSign, String modes, int flags) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onUserMode(event, nick, modeSign, modes, flags);
  }

  /**
   * Filtered on nick alone even though a channel is passed, so a channel listener does not hear
   * WHO replies for its own channel. The nick must be non-null.
   */
  public void onWho(IRCEvent event, String channel, String user, String host, String server, String nick, char awayState, boolean isOperator, char channelStatus, int hops, String realName)
    throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWho(event, channel, user, host, server, nick, awayState, isOperator, channelStatus, hops, realName);
  }

  /**
   * The WHOIS and WHOWAS handlers below use the same nick-only filter as onWho.
   */
  public void onWhoIsChannels(IRCEvent event, String nick, Vector channelList) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWhoIsChannels(event, nick, channelList);
  }

  public void onWhoIsIdle(IRCEvent event, String nick, int idleSeconds, Date signOn) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWhoIsIdle(event, nick, idleSeconds, signOn);
  }

  public void onWhoIsOperator(IRCEvent event, String nick) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWhoIsOperator(event, nick);
  }

  public void onWhoIsServer(IRCEvent event, String nick, String server, String serverInfo) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWhoIsServer(event, nick, server, serverInfo);
  }

  public void onWhoIsUser(IRCEvent event, String nick, String user, String host, String realName) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWhoIsUser(event, nick, user, host, realName);
  }

  public void onWhoWasUser(IRCEvent event, String nick, String user, String host, String realName) throws Exception
  {
    ChainNode node = null;
    String actorLower = nick.toLowerCase();
    for (node = this.head; node != this.tail; node = node.next)
      if (interestedInMsg(node.target, actorLower, null, null))
        node.target.onWhoWasUser(event, nick, user, host, realName);
  }

  /**
   * Unlinks only the first node holding this exact object (compared with ==, not equals). A second
   * registration stays, and an unknown listener leaves the chain unchanged. Removing the head
   * advances head, so removing the sole listener makes head equal tail. The tail node is never
   * removed.
   */
  void removeListener(IrcEventListener listener)
  {
    ChainNode node = null;
    ChainNode previous = null;

    node = this.head;
    previous = null;
    while (node != this.tail)
    {
      if (node.target == listener)
      {
        if (previous == null)
        {
          this.head = node.next;
          return;
        }

        previous.next = node.next;
        return;
      }

      previous = node;
      node = node.next;
    }
  }
}
