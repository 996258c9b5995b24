/*
 * Forwards a decoded CTCP FINGER body to onCTCPFinger, with isReply telling a NOTICE reply apart
 * from a PRIVMSG request.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class FingerCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;	
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPFinger(ctcpParser.parser.message, isReply, source, targets, message);
	}
	FingerCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
