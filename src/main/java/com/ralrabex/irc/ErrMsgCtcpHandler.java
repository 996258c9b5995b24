package com.ralrabex.irc;

import java.util.Hashtable;

final class ErrMsgCtcpHandler extends CtcpHandler {
	final CtcpParser handler;	
	/**
	 * Ignores e and passes the parser's current message with the error text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPErrMsg(handler.parser.message, priv, source, targets, message);
	}

	ErrMsgCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
