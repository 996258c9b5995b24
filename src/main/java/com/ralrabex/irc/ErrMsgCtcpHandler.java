/*
 * Forwards a decoded CTCP ERRMSG body, or null when the segment held no text after the tag, to the
 * listener's onCTCPErrMsg.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class ErrMsgCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;	
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
		ctcpParser.parser.listener.onCTCPErrMsg(ctcpParser.parser.message, isReply, source, targets, message);
	}

	ErrMsgCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
