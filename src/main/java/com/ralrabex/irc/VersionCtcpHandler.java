package com.ralrabex.irc;

import java.util.Hashtable;

/**
 * Forwards a decoded CTCP VERSION body to onCTCPVersion; CtcpParser registers it under the
 * upper-case key VERSION.
 */
final class VersionCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPVersion(ctcpParser.parser.message, isReply, source, targets, message);
	}
	VersionCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
