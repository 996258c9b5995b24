package com.ralrabex.irc;

import java.util.Hashtable;

final class TimeCtcpHandler extends CtcpHandler {
	final CtcpParser handler;
	/**
	 * Ignores e and passes the parser's current message with the time text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPTime(handler.parser.message, priv, source, targets, message);
	}
	TimeCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
