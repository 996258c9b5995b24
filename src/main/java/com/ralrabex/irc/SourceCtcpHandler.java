package com.ralrabex.irc;

import java.util.Hashtable;

/**
 * Forwards a decoded CTCP SOURCE body to onCTCPSource, along with the source, targets and isReply
 * that the parser currently holds.
 */
final class SourceCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPSource(ctcpParser.parser.message, isReply, source, targets, message);
	}
	SourceCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
