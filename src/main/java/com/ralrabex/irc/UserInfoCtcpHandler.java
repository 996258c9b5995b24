package com.ralrabex.irc;

import java.util.Hashtable;

/**
 * Forwards a decoded CTCP USERINFO body, or null if the segment held only the tag, to the
 * listener's onCTCPUserInfo.
 */
final class UserInfoCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;	
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPUserInfo(ctcpParser.parser.message, isReply, source, targets, message);
	}
	UserInfoCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
