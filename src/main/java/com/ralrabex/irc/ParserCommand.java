/*
 * Base for checks bound to a parser; validate does nothing unless a subclass overrides it.
 */
package com.ralrabex.irc;

import java.text.ParseException;

abstract class ParserCommand {
	final IrcMessageParser parser;
	void validate() throws ParseException {
	}

	ParserCommand(IrcMessageParser parser) {
		super();
		this.parser = parser;
	}
}
