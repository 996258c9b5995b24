/*
 * Base for IRC command handlers; dispatchMessage does nothing unless overridden.
 */
package com.ralrabex.irc;

class Command {
	final IrcMessageParser parser;
	void dispatchMessage() throws Exception {
	}

	Command(IrcMessageParser parser) {
		super();
		this.parser = parser;
	}
}
