package com.ralrabex.irc;

import java.util.Hashtable;

final class PingCtcpHandler extends CtcpHandler {
	final CtcpParser handler;
	/**
	 * Ignores e and passes the parser's current message; the ping payload goes through unchanged.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPPing(handler.parser.message, priv, source, targets, message);
	}

	PingCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
