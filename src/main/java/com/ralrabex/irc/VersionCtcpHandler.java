package com.ralrabex.irc;

import java.util.Hashtable;

final class VersionCtcpHandler extends CtcpHandler {
	final CtcpParser handler;
	/**
	 * Ignores e and passes the parser's current message with the version text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPVersion(handler.parser.message, priv, source, targets, message);
	}
	VersionCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
