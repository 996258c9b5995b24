/*
 * Base for handlers that CtcpParser looks up by upper-cased tag and calls with the text that
 * follows the tag.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

abstract class CtcpHandler {
	final CtcpParser ctcpParser;
	abstract void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception;

	CtcpHandler(CtcpParser parser) {
		super();
		this.ctcpParser = parser;
	}
}
