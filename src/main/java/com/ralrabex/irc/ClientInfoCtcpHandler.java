package com.ralrabex.irc;

import java.util.Hashtable;

final class ClientInfoCtcpHandler extends CtcpHandler {
	final CtcpParser handler;	
	/**
	 * Ignores e and passes the parser's current message with the reply text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPClientInfo(handler.parser.message, priv, source, targets, message);
	}

	ClientInfoCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
