/*
 * Declares the callbacks that the IRC message parsers call as they decode each line, plus two
 * interest getters. CTCP callbacks are reached through CtcpParser: onCTCPMessage fires for every
 * non-empty segment, followed by one tag-specific method or onCTCPUnrecognisedTag. Every callback
 * may throw, and the command classes and CTCP handlers let such exceptions pass up to their own
 * callers.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An interface for objects that are interested in receiving IRC messages.
 * Some traffic is filtered by actor and channel interest.
 */
interface IrcEventListener extends EventListener {
	/**
	 * Nickname used to filter traffic by actor; InfoListener fills it from its panel's nickname.
	 */
	public abstract String getActorInterest();
	public abstract String getChannelInterest();
	public abstract void onChannelMode(IRCEvent e, String channel, char sign, String modes, int modeFlags, int limit, Vector ops, Vector bans, Vector voices) throws Exception;
	/**
	 * In every CTCP callback, isReply is true for a CTCP reply, which arrives in a NOTICE with a
	 * single target, and false for a request, which arrives in a PRIVMSG with a target list.
	 */
	public abstract void onCTCPAction(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	/**
	 * In the CTCP callbacks that carry a message, message is the text after the first space in the
	 * segment, or null when there is none.
	 */
	public abstract void onCTCPClientInfo(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	/**
	 * Called by DccCtcpHandler for a DCC CHAT body; address and port are the decimal tokens after
	 * the skipped argument.
	 */
	public abstract void onCTCPDCCChat(IRCEvent e, boolean isReply, String source, Hashtable targets, long address, int port) throws Exception;
	/**
	 * size is 0 when the DCC SEND body has no fourth token.
	 */
	public abstract void onCTCPDCCSend(IRCEvent e, boolean isReply, String source, Hashtable targets, String filename, long address, int port, int size) throws Exception;
	public abstract void onCTCPErrMsg(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	public abstract void onCTCPFinger(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	/**
	 * Called for every non-empty CTCP segment before the tag-specific callback, with the tag
	 * exactly as written.
	 */
	public abstract void onCTCPMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String tag, String message) throws Exception;
	public abstract void onCTCPPing(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	public abstract void onCTCPSource(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	public abstract void onCTCPTime(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	/**
	 * Receives tags that have no registered handler, and also DCC bodies whose type is neither
	 * CHAT nor SEND, with tag DCC and the whole body.
	 */
	public abstract void onCTCPUnrecognisedTag(IRCEvent e, boolean isReply, String source, Hashtable targets, String tag, String message) throws Exception;
	public abstract void onCTCPUserInfo(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	public abstract void onCTCPVersion(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;
	public abstract void onEndOfNames(IRCEvent e, String channel) throws Exception;
	public abstract void onIsOn(IRCEvent e, Vector nicks) throws Exception;
	/**
	 * For JOIN, user is the message's target field, channels maps lower-cased names to names as
	 * written, and keys holds any keys in the order given.
	 */
	public abstract void onJoin(IRCEvent e, String user, Hashtable channels, Vector keys) throws Exception;
	/**
	 * message is empty, not null, when the KICK has no trailing text.
	 */
	public abstract void onKick(IRCEvent e, String channel, String kicked, String message) throws Exception;
	public abstract void onList(IRCEvent e, String channel, int visible, String topic) throws Exception;
	public abstract void onMessage(IRCEvent e) throws Exception;
	public abstract void onNick(IRCEvent e, String oldnick, String newnick, int hops) throws Exception;
	public abstract void onNames(IRCEvent e, String channel, Vector names) throws Exception;
	/**
	 * For CTCP text arriving in a NOTICE, CtcpParser passes the message target as source and the
	 * lower-cased single target as target.
	 */
	public abstract void onNotice(IRCEvent e, String source, String target, String message) throws Exception;
	public abstract void onObjircInfo(IRCEvent e, int level, String message) throws Exception;
	public abstract void onPart(IRCEvent e, String user, Hashtable channels) throws Exception;
	public abstract void onPing(IRCEvent e, String server1, String server2) throws Exception;
	public abstract void onPrivMsg(IRCEvent e, String source, Hashtable targets, String message) throws Exception;
	/**
	 * InfoListener compares user with its panel's nick, ignoring case.
	 */
	public abstract void onQuit(IRCEvent e, String user, String message) throws Exception;
	public abstract void onSessionConnecting(String hostname) throws Exception;
	public abstract void onSessionStarted(String server) throws Exception;
	public abstract void onSessionTerminated(String server) throws Exception;
	public abstract void onSyntaxError(IRCEvent e, String message) throws Exception;
	public abstract void onTopic(IRCEvent e, String channel, String topic) throws Exception;
	public abstract void onUnrecognisedMessage(IRCEvent e) throws Exception;
	public abstract void onUserMode(IRCEvent e, String user, char sign, String modes, int modeFlags) throws Exception;
	/**
	 * InfoListener reads awayState 'H' as on and 'G' as away, and sets its operator box from
	 * isOperator.
	 */
	public abstract void onWho(IRCEvent e, String channel, String user, String host, String server, String nick, char awayState, boolean isOperator, char channelStatus, int hops, String realName) throws Exception;
	public abstract void onWhoIsChannels(IRCEvent e, String user, Vector channels) throws Exception;
	/**
	 * InfoListener shows idleSeconds in seconds below 60 and in whole minutes otherwise.
	 */
	public abstract void onWhoIsIdle(IRCEvent e, String user, int idleSeconds, Date signon) throws Exception;
	public abstract void onWhoIsOperator(IRCEvent e, String user) throws Exception;
	public abstract void onWhoIsServer(IRCEvent e, String user, String server, String serverInfo) throws Exception;
	public abstract void onWhoIsUser(IRCEvent e, String user, String username, String host, String realName) throws Exception;
	public abstract void onWhoWasUser(IRCEvent e, String nick, String user, String host, String realName) throws Exception;
}
