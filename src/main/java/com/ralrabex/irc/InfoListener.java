/*
 * Fills a UserInfoPanel from IRC events about one user: CTCP replies, WHO, WHOIS and WHOWAS
 * results, and that user's QUIT. The constructor records the panel's nickname as the actor
 * interest used for filtering. Most fields are written through the shared Context text renderer's
 * showPlain, while host and local time are set directly with setText. Several callbacks write the
 * same fields, so whichever event arrives last determines what the panel shows.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

final class InfoListener extends IrcEventAdapter {
    final UserInfoPanel window;

    InfoListener(final UserInfoPanel window) {
        super();
        this.window = window;
        actorInterest = window.nickname;
    }

    public void onCTCPClientInfo(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        // Only CTCP replies (sent in a NOTICE) fill the panel; requests (sent in a PRIVMSG) are
        // ignored.
        if (!isReply) return;
		Context.sharedInstance().textRenderer.showPlain(window.supportedCommandsText,message);
    }

    /**
     * Like the other CTCP callbacks here, this ignores requests and shows only reply text.
     */
    public void onCTCPFinger(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        if (!isReply) return;
		Context.sharedInstance().textRenderer.showPlain(window.fingerText,message);
    }

    public void onCTCPSource(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        if (!isReply) return;
		Context.sharedInstance().textRenderer.showPlain(window.sourceText,message);
    }

    public void onCTCPTime(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        if (!isReply) return;
        // The local time goes in as raw text, without the renderer.
        window.localTimeText.setText(message);
    }

    public void onCTCPUserInfo(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        if (!isReply) return;
		Context.sharedInstance().textRenderer.showPlain(window.userText,message);
    }

    public void onCTCPVersion(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        if (!isReply) return;
		Context.sharedInstance().textRenderer.showPlain(window.versionText,message);
    }

    public void onQuit(IRCEvent e, String user, String message) throws Exception {
        // Quits by other users are ignored; the nickname comparison ignores case.
        if (!user.equalsIgnoreCase(window.displayNick)) return;
		Context.sharedInstance().textRenderer.showPlain(window.quitMessageText, message);
        // Ticks the quit box, so the panel shows that the user has left.
        window.quitBox.setSelected(true);
    }

    /**
     * The prefix parameter receives the interface's awayState: 'H' shows as on, 'G' as away, and
     * any other char is shown quoted, so 'X' for bob gives "bob is 'X'".
     */
    public void onWho(IRCEvent e, String channel, String user, String host, String server, String nick, char prefix, boolean isOp, char flags, int hops, String realName) throws Exception {
		Context.sharedInstance().textRenderer.showPlain(window.userNameText,user);
        window.hostText.setText(host);
		Context.sharedInstance().textRenderer.showPlain(window.serverText, server);
        if (prefix == 'H') {
			Context.sharedInstance().textRenderer.showPlain(window.awayText, window.displayNick + " is on");
        } else if (prefix == 'G') {
			Context.sharedInstance().textRenderer.showPlain(window.awayText, window.displayNick + " is away");
        } else {
			Context.sharedInstance().textRenderer.showPlain(window.awayText, window.displayNick + " is '" + prefix + '\'');
        }
        // Overwrites whatever onWhoIsOperator set, in either direction.
        window.operatorBox.setSelected(isOp);
		// Example: 3 hops for bob reads '3 IRC servers between you and bob'.
		Context.sharedInstance().textRenderer.showPlain(window.hopcountText, hops + " IRC servers between you and " + window.displayNick);
		Context.sharedInstance().textRenderer.showPlain(window.realNameText, realName);
    }

    public void onWhoIsChannels(IRCEvent e, String nick, Vector channels) throws Exception {
        // Replaces the whole room list with the channels vector.
        window.roomList.setListData(channels);
    }

    public void onWhoIsIdle(IRCEvent e, String nick, int idle, Date signon) throws Exception {
        StringBuffer buffer;
        // Under a minute the idle time is shown in seconds, otherwise in whole minutes rounded
        // down: 59 gives '59 seconds ago' and 125 gives '2 minutes ago'.
        if (idle < 60) {
            buffer = new StringBuffer().append(idle).append(" seconds ago");
        } else {
        	buffer = new StringBuffer().append(idle / 60).append(" minutes ago");
        }
       Context.sharedInstance().textRenderer.showPlain(window.lastSpokeText, buffer.toString());
       // The sign-on date is formatted with the panel's shared dateFormat.
       Context.sharedInstance().textRenderer.showPlain(window.joinedText, UserInfoPanel.dateFormat.format(signon));
    }

    public void onWhoIsOperator(IRCEvent e, String nick) throws Exception {
        window.operatorBox.setSelected(true);
    }

    /**
     * serverText is also written by onWho, so whichever of the two arrives last is shown.
     */
    public void onWhoIsServer(IRCEvent e, String nick, String server, String serverInfo) throws Exception {
		Context.sharedInstance().textRenderer.showPlain(window.serverText,server);
		Context.sharedInstance().textRenderer.showPlain(window.serverInfoText,serverInfo);
    }

    /**
     * Writes the same three fields as onWho and onWhoWasUser, so a later WHOWAS result can
     * overwrite WHOIS data.
     */
    public void onWhoIsUser(IRCEvent e, String nick, String user, String host, String realName) throws Exception {
		Context.sharedInstance().textRenderer.showPlain(window.userNameText,user);
        window.hostText.setText(host);
		Context.sharedInstance().textRenderer.showPlain(window.realNameText,realName);
    }

    public void onWhoWasUser(IRCEvent e, String nick, String user, String host, String realName) throws Exception {
		Context.sharedInstance().textRenderer.showPlain(window.userNameText,user);
        window.hostText.setText(host);
		Context.sharedInstance().textRenderer.showPlain(window.realNameText, realName);
    }
}
