/*
 * Forwards a CTCP CLIENTINFO body to the listener's onCTCPClientInfo callback; the body is null
 * when the segment held only the tag.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class ClientInfoCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;	
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPClientInfo(ctcpParser.parser.message, isReply, source, targets, message);
	}

	ClientInfoCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
