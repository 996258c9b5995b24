/*
 * Reacts to IRC session events for the server status panel. Server text, errors and informational
 * messages are appended to its output, and its tab is highlighted. Channel, private, WHO and WHOIS
 * traffic only calls the lookup of the matching room, private chat, user info, room list or file
 * transfer window. CTCP requests are answered through the shared session handler, while replies
 * open the sender's info panel. Session callbacks drive the connection flow: onSessionStarted
 * sends the login, end of MOTD (code 376) joins favourite channels and starts the lag meter and
 * watch list, and onSessionTerminated disconnects and stops them.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class IrcEventHandler implements IrcEventListener {
	final ServerStatusPanel owner;
	
	/**
	 * Each target key is checked: a key starting with '#' opens the room named by that key's
	 * value, and any other key opens a private chat with the sender rather than with the target,
	 * so several non-channel keys all ask for the same window.
	 */
	public void createCTCPWindows(String from, Hashtable targets) {
		Enumeration eEnum = targets.keys();
		while(eEnum.hasMoreElements()) {
			String key = (String)eEnum.nextElement();
			if(key.charAt(0)=='#') {
				ChatRoomPanel.getRoom((String)targets.get(key));
			} else {
				PrivateChatWindow.getOrCreate(from, false);
			}
		}
	}
	public String getActorInterest() { return null; }

	public String getChannelInterest() { return null; }

	public void onChannelMode(IRCEvent event, String channel, char sign, String modes, int modeFlags, int limit, Vector ops, Vector bans, Vector voices) throws Exception {
	}
	public void onCTCPAction(IRCEvent event, boolean isReply, String from, Hashtable targets, String text) throws Exception {
		createCTCPWindows(from, targets);
	}
	public void onCTCPClientInfo(IRCEvent event, boolean isReply, String from, Hashtable targets, String text) throws Exception {
		// A reply opens the sender's info panel. A request makes the handler open windows and send a
		// reply.
		if(isReply) {
			UserInfoPanel.getForNick(from);
		} else {
			createCTCPWindows(from, targets);
			// The reply advertises the CTCP tags listed here; the tags that get answered are those
			// whose on-CTCP method below sends a reply.
			Context.sharedInstance().session.handler.sendCtcpClientInfoReply(true, from, "ACTION CLIENTINFO ERRMSG FINGER USERINFO VERSION SOURCE PING TIME");
		}
	}
	public void onCTCPDCCChat(IRCEvent event, boolean isReply, String from, Hashtable targets, long ipAddress, int port) throws Exception {
		// Only opens a private chat with the sender; nothing is sent back.
		PrivateChatWindow.getOrCreate(from, false);
	}
	public void onCTCPDCCSend(IRCEvent event, boolean isReply, String from, Hashtable targets, String fileName, long ipAddress, int port, int fileSize) throws Exception {
		// Only calls FileTransferPanel.getInstance, whatever file is offered.
		FileTransferPanel.getInstance();
	}
	public void onCTCPErrMsg(IRCEvent event, boolean isReply, String from, Hashtable targets, String error) throws Exception {
		createCTCPWindows(from, targets);
	}
	public void onCTCPFinger(IRCEvent event, boolean isReply, String from, Hashtable targets, String finger) throws Exception {
		if(isReply) {
			UserInfoPanel.getForNick(from);
		} else {
			createCTCPWindows(from, targets);
			Context.sharedInstance().session.handler.sendCtcpFingerReply(true, from);
		}
	}
	public void onCTCPMessage(IRCEvent event, boolean isReply, String from, Hashtable targets, String tag, String text) throws Exception {}
	public void onCTCPPing(IRCEvent event, boolean isReply, String from, Hashtable targets, String text) throws Exception {
		// Ping replies are ignored.
		if(isReply) return;
		createCTCPWindows(from, targets);
		// The request text is echoed back unchanged, as CTCP PING expects, so the sender can time
		// the round trip.
		Context.sharedInstance().session.handler.sendCtcpPingReply(true, from, text);
	}
	public void onCTCPSource(IRCEvent event, boolean isReply, String from, Hashtable targets, String text) throws Exception {
		if(isReply) {
			UserInfoPanel.getForNick(from);
		} else {
			createCTCPWindows(from, targets);
			Context.sharedInstance().session.handler.sendCtcpSourceReply(true, from);
		}
	}
	public void onCTCPTime(IRCEvent event, boolean isReply, String from, Hashtable targets, String text) throws Exception {
		if(isReply) {
			UserInfoPanel.getForNick(from);
		} else {
			createCTCPWindows(from, targets);
			Context.sharedInstance().session.handler.sendCtcpTimeReply(true, from);
		}
	}
	public void onCTCPUnrecognisedTag(IRCEvent event, boolean isReply, String from, Hashtable targets, String tag, String text) throws Exception {
		createCTCPWindows(from, targets);
	}
	public void onCTCPUserInfo(IRCEvent event, boolean isReply, String from, Hashtable targets, String userinfo) throws Exception {
		if(isReply) {
			UserInfoPanel.getForNick(from);
		} else {
			// Unlike the other requests, USERINFO opens no window; the reply carries the default
			// message from the 'options' property, which must hold a ChatSettings or the cast
			// fails.
			ChatSettings prefs = (ChatSettings)Context.sharedInstance().getProperty("options");
			Context.sharedInstance().session.handler.sendCtcpUserInfoReply(true, from, prefs.defaultMessage);
		}
	}
	public void onCTCPVersion(IRCEvent event, boolean isReply, String from, Hashtable targets, String version) throws Exception {
		if(isReply) {
			UserInfoPanel.getForNick(from);
		} else {
			createCTCPWindows(from, targets);
			Context.sharedInstance().session.handler.sendCtcpVersionReply(true, from);
		}
	}
	public void onEndOfNames(IRCEvent event, String channel) throws Exception {}
	public void onIsOn(IRCEvent event, Vector usersOnline) throws Exception {
		// Does nothing while the Favorites menu is open. Your own nick is skipped, compared
		// without case.
		if(Context.instance.mainMenu.favoritesMenuOpen) return;
		String nick = Context.instance.session.getNick();

			// Walks from the last name down, so lines appear in the reverse of the server's order.
			for(int i=usersOnline.size()-1; i>-1; i--) {
				String name = (String)usersOnline.elementAt(i);
				if(nick.equalsIgnoreCase(name)) continue;
				owner.serverOutput.appendStatus(name + " is on", 1);
			}
	}
	public void onJoin(IRCEvent event, String nick, Hashtable channels, Vector keys) throws Exception {}
	public void onKick(IRCEvent event, String channel, String kicked, String reason) throws Exception {}
	public void onList(IRCEvent event, String channel, int numUsers, String topic) throws Exception {
		RoomListPanel.getInstance();
	}
	public void onMessage(IRCEvent event) throws Exception {
		// Every message's raw line reaches the traffic monitor first, including the end-of-MOTD
		// case that returns early.
		ClientPanel statusStrip = ClientPanel.getInstance();
		statusStrip.trafficMonitor.showInbound(event.rawLine);
		
		if(event.code==376) {
			Context c = Context.sharedInstance();
			String serverName = c.session.server;

			owner.serverOutput.appendStatus("You are now ready to chat on '" + serverName +'\'', 1);
			Context.instance.workspace.highlightTab(owner);
			LayoutHelper.setWindowTitle(owner, "Objirc Chat Status - Ready to Chat on " + serverName );
			long now = System.currentTimeMillis();
			Vector nicks = new Vector();
			Vector channels = new Vector();
			// findFavorites fills both Vectors: the nicks become the watch list and each channel
			// is sent a JOIN.
			FavoritesMenu.getInstance().findFavorites(nicks, channels);
			ClientPanel clientPanel = ClientPanel.getInstance();
			clientPanel.lagMeter.setActive(true);
			clientPanel.watchList.setNames(nicks);
			for(int i=channels.size()-1; i>-1; i--) {  // Need to join the CHANNELS
				String channel = (String)channels.elementAt(i);
				c.session.handler.sendJoin(channel);
			}
			
			ClientPanel.getInstance();
			// Saves the server under property "l" and its port, boxed as an Integer, under "m".
			Context.instance.setProperty("l", c.session.server, false);
			Context.instance.setProperty("m", new Integer(c.session.port), false);
			
			return;
		} else if(event.code==1) {
			// indexOf > 0 does not count a match at the very start of origin. If neither text
			// matches, listStyle is left unchanged.
			if((event.origin).indexOf("DALnet") > 0 ) {
				// For example an origin of "Welcome to DALnet" gives indexOf 11, so
				// LIST_BY_NAME_MASK is chosen.
				Context.sharedInstance().session.listStyle = IrcClient.LIST_BY_NAME_MASK;
			} else if((event.origin).indexOf("Internet Relay") > 0) {
				Context.sharedInstance().session.listStyle = IrcClient.LIST_BY_USER_COUNT;
			}
		}
	}
	public void onNames(IRCEvent event, String channel, Vector nicks) throws Exception {
		// A NAMES reply brings that channel's room tab to the front.
		Context.sharedInstance().workspace.selectTab(ChatRoomPanel.getRoom(channel));
	}
	public void onNick(IRCEvent event, String oldNick, String newNick, int hops) throws Exception {
		Context context = Context.sharedInstance();
		// Saves the new nick only when it matches the session's own nick, ignoring case, so other
		// users' nick changes are not stored.
		if(newNick.equalsIgnoreCase(context.session.getNick())) {
			context.setProperty("nick", newNick, true);
		}
	}
	public void onNotice(IRCEvent event, String from, String to, String text) throws Exception {
		// A notice with no sender is server text and goes to the status output at level 0; a '#'
		// target goes to that channel's room, and anything else opens a private chat with the
		// sender.
		if(from==null) {
			owner.serverOutput.appendStatus(text, 0);
			Context.instance.workspace.highlightTab(owner);
		} else if(to.charAt(0) == '#') {
			ChatRoomPanel.getRoom(to); 
		} else {
			PrivateChatWindow.getOrCreate(from, false);
		}
	}
	public void onObjircInfo(IRCEvent event, int level, String text) throws Exception {
		// Levels below 5 are shown at appendStatus level 1, 5 to 9 at level 3, and 10 or more at
		// level 4; e.g. level 7 lands in the middle branch. Every branch highlights the status
		// tab.
		if(level < 5) {
			owner.serverOutput.appendStatus(text, 1);
			Context.instance.workspace.highlightTab(owner);
		} else if(level < 10) {
			owner.serverOutput.appendStatus(text, 3);
			Context.instance.workspace.highlightTab(owner);
		} else {
			owner.serverOutput.appendStatus(text, 4);
			Context.instance.workspace.highlightTab(owner);
		}
	}
	public void onPart(IRCEvent event, String nick, Hashtable channels) throws Exception {}
	public void onPing(IRCEvent event, String serverName, String text) throws Exception {
		Context c = Context.sharedInstance();
		// The PONG goes out through the handler's queue, answering the server's ping so the
		// connection stays open.
		c.session.handler.queueLine("PONG " + serverName);
		owner.serverOutput.appendStatus("Received a ping, Objirc Chat sent a reply", 1);
	}
	public void onPrivMsg(IRCEvent event, String from, Hashtable to, String text) throws Exception {
		// As with notices, no sender means server text; channel keys open the room named by that
		// key's value.
		if(from==null) {
			owner.serverOutput.appendStatus(text, 0);
			Context.instance.workspace.highlightTab(owner);
		} else {
			Enumeration eEnum = to.keys();
			while(eEnum.hasMoreElements()) {
				String key = (String)eEnum.nextElement();
				if(key.charAt(0)=='#') {
					ChatRoomPanel.getRoom((String)to.get(key)); 
				} else {
					// The private window is keyed by event.target, the sender's nick.
					PrivateChatWindow.getOrCreate(event.target, false);
				}
			}
		}
	}

	public void onQuit(IRCEvent event, String user, String message) throws Exception {}

	public void onSessionConnecting(String server) throws Exception {
		LayoutHelper.setWindowTitle(owner, "Objirc Chat Status - Connecting to " + server );
		owner.serverOutput.appendStatus("Connecting to '" + server + "'..", 1);
		Context.instance.workspace.highlightTab(owner);
	}
	public void onSessionStarted(String server) throws Exception {
		Context context = Context.sharedInstance();
		LayoutHelper.setWindowTitle(owner, "Objirc Chat Status - Logging on to " + server );
		owner.serverOutput.appendStatus("Connected!  Waiting for '" + server + "' to send the message of the day (MOTD)...", 1);
		Context.instance.workspace.highlightTab(owner);
		ChatSettings prefs = (ChatSettings)context.getProperty("options");
		String nick = (String)context.getProperty("nick");
		String message = prefs.defaultMessage;
		// Login is sent as soon as the connection is up, using the saved "nick" property and the
		// default message from the "options" settings.
		context.session.handler.sendLogin(nick, server, message);
		owner.refresh();
		// The add-server-favourite action is pointed at the server and port of this session.
		ActionRegistry.getInstance().addServerFavoriteAction.setServer(context.session.server, context.session.port);
	}
	public void onSessionTerminated(String server) throws Exception {
		owner.serverOutput.appendStatus("Disconnected from '" + server +'\'', 4);
		Context.instance.workspace.highlightTab(owner);
		IrcClient session = Context.sharedInstance().session;
		// The session is told to disconnect after it reports termination; the lag meter and watch
		// list then stop, undoing what the end-of-MOTD branch in onMessage started.
		session.disconnect();
		LayoutHelper.setWindowTitle(owner, "Objirc Chat Status - Disconnected");
		owner.refresh();
		ClientPanel clientPanel = ClientPanel.getInstance();
		
		clientPanel.lagMeter.setActive(false);
		clientPanel.watchList.stop();
	}
	public void onSyntaxError(IRCEvent event, String text) throws Exception {
		owner.serverOutput.appendStatus(text, 3);
		Context.instance.workspace.highlightTab(owner);
	}
	public void onTopic(IRCEvent event, String channel,	String topic) throws Exception {
		ChatRoomPanel.getRoom(channel);
	}
	public void onUnrecognisedMessage(IRCEvent event) throws Exception {
		String message;
		// Numeric replies show the origin text minus a leading own nick and the character after
		// it; e.g. origin "bob :No such nick" with nick "bob" becomes ":No such nick".
		if(event.code > 0) {
// The origin message starts with the nick, but we don't need to show it.
			message = event.origin;
			String nick = Context.sharedInstance().session.getNick();
			if(message.startsWith(nick)) {
				message = message.substring(nick.length() + 1);
			}
		} else {
			// Non-numeric lines show the parsed message, or the raw line when none was parsed.
			if(event.message==null) {
				message = event.rawLine;
			} else {
				message = event.message;
			}
		}
		// The message is already built, but these numeric codes return here without any status
		// line.
		if(event.code==321 || event.code==323 || event.code==318 || event.code==369 || event.code==315) return;
		if(event.code==366 || event.code==365 || event.code==368 || event.code==374 || event.code==376) return;
		if(event.code==394) return;
		if(event.code==219) return;
		if(event.code==333) return;

		// Events with nothing to show add no line and leave the tab alone.
		if(message==null) return;
		owner.serverOutput.appendStatus(message, 0);
		Context.instance.workspace.highlightTab(owner);
	}
	public void onUserMode(IRCEvent event, String nick, char sign, String modes, int modeFlags) throws Exception {}
	/**
	 * WHO, WHOIS and WHOWAS replies each only call UserInfoPanel.getForNick with the nick; the
	 * other fields are not read here.
	 */
	public void onWho(IRCEvent event, String channel, String user, String host, String server, String nick, char awayState, boolean isOperator, char channelStatus, int hops, String realName) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	public void onWhoIsChannels(IRCEvent event, String nick, Vector channels) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	public void onWhoIsIdle(IRCEvent event, String nick, int idleTime, Date signedOn) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	public void onWhoIsOperator(IRCEvent event, String nick) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	public void onWhoIsServer(IRCEvent event, String nick, String server, String description) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	public void onWhoIsUser(IRCEvent event, String nick, String name, String host, String description) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	public void onWhoWasUser(IRCEvent event, String nick, String name, String host, String description) throws Exception {
		UserInfoPanel.getForNick(nick);
	}
	IrcEventHandler(ServerStatusPanel serverStatusPanel) {
		super();
		owner = serverStatusPanel;
	}
}
