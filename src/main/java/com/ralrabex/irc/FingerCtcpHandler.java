package com.ralrabex.irc;

import java.util.Hashtable;

final class FingerCtcpHandler extends CtcpHandler {
	final CtcpParser handler;	
	/**
	 * Ignores e and passes the parser's current message with the finger text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPFinger(handler.parser.message, priv, source, targets, message);
	}
	FingerCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
