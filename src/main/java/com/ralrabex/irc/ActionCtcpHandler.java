/*
 * Forwards a decoded CTCP ACTION body to the listener's onCTCPAction, passing the parser's current
 * message rather than its own event argument.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class ActionCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPAction(ctcpParser.parser.message, isReply, source, targets, message);
	}

	ActionCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
