package com.ralrabex.irc;

import java.util.Hashtable;

final class ActionCtcpHandler extends CtcpHandler {
	final CtcpParser handler;
	/**
	 * Ignores e and passes the parser's current message to the listener instead.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPAction(handler.parser.message, priv, source, targets, message);
	}

	ActionCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
