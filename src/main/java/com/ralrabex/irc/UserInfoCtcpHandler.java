package com.ralrabex.irc;

import java.util.Hashtable;

final class UserInfoCtcpHandler extends CtcpHandler {
	final CtcpParser handler;	
	/**
	 * Ignores e and passes the parser's current message with the user info text.
	 */
	public void dispatchMessage(IRCEvent e, boolean priv, String source, Hashtable targets, String message) throws Exception {
		handler.parser.listener.onCTCPUserInfo(handler.parser.message, priv, source, targets, message);
	}
	UserInfoCtcpHandler(CtcpParser parser) {
		super(parser);
		this.handler = parser;
	}
}
