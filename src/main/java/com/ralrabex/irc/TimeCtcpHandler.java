package com.ralrabex.irc;

import java.util.Hashtable;

/**
 * Forwards a decoded CTCP TIME body to onCTCPTime; InfoListener shows the text of a reply as the
 * user's local time.
 */
final class TimeCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPTime(ctcpParser.parser.message, isReply, source, targets, message);
	}
	TimeCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
