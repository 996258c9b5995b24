package com.ralrabex.irc;

import java.util.Hashtable;

final class SourceCtcpHandler extends CtcpHandler {
	final CtcpParser handler;
	/**
	 * Ignores e and passes the parser's current message with the source text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPSource(handler.parser.message, priv, source, targets, message);
	}
	SourceCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
