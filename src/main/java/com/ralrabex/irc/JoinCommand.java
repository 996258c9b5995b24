/*
 * Parses JOIN parameters from the shared parser buffer: a colon, a comma-separated channel list,
 * and optionally a space followed by comma-separated keys. Channels go into a table keyed by
 * lower-cased name, so names that differ only in case collapse to one entry. The line end is then
 * required before onJoin is called.
 */
package com.ralrabex.irc;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

final class JoinCommand extends Command {
	final IrcMessageParser parser;
	public void dispatchMessage() throws Exception {
        Hashtable targets = new Hashtable();
        // Throws, giving the current offset, when the channel list does not start with a colon.
        if (parser.buffer[parser.pos] != ':') throw new ParseException("Expecting a colon", parser.pos);
		parser.pos++; //skip the colon
		String victim = parser.readVictim();
        targets.put(victim.toLowerCase(), victim);
        while (',' == parser.buffer[parser.pos]) {
            parser.pos++; //skip the ','
			victim = parser.readVictim();
            targets.put(victim.toLowerCase(), victim);
        }
        Vector keys = new Vector();
        if (parser.buffer[parser.pos] == ' ') {
			parser.pos++; //skip the space
			keys.addElement(parser.readParam());
            while (',' == parser.buffer[parser.pos]) {
                parser.pos++; //skip the ','
				keys.addElement(parser.readParam());
            }
        }
        parser.readCrLf();
		parser.expectEnd();
		parser.listener.onJoin(parser.message, parser.message.target, targets, keys);
	}
	JoinCommand(IrcMessageParser parser) {
		super(parser);
		this.parser = parser;
	}
}
