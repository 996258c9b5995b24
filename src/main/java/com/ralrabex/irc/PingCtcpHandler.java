/*
 * Forwards a decoded CTCP PING body unchanged to the listener's onCTCPPing, as a request or reply
 * according to isReply.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class PingCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPPing(ctcpParser.parser.message, isReply, source, targets, message);
	}

	PingCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
