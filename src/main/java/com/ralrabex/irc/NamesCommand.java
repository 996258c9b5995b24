/*
 * Parses a names reply: skips a leading word and an optional marker, reads and lowercases the
 * channel, then collects the space-separated names after the colon and passes them to the listener
 * once the line end is confirmed.
 */
package com.ralrabex.irc;

import java.util.Vector;

final class NamesCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        parser.readWord();
        parser.expectSpace();
        // A '=' or '@' marker and the space after it are skipped; the marker itself is not passed
        // on.
        if (parser.buffer[parser.pos] == '=' || parser.buffer[parser.pos] == '@')
        {
            parser.pos++;
            parser.expectSpace();
        }
        String channel = parser.readChannel().toLowerCase();
        parser.expectSpace();
        parser.expectColon();
        Vector names = new Vector();
        // An empty list gives an empty Vector, and a trailing space before the line end adds no
        // entry.
        if (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]])
        {
            // Each name is read with readPrefixedWord instead of readWord.
            names.addElement(parser.readPrefixedWord());
            while (' ' == parser.buffer[parser.pos]) 
            {
                parser.pos++;
                if (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]])
                    names.addElement(parser.readPrefixedWord());
            }
        }
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onNames(parser.message, channel, names);
    }

    final IrcMessageParser parser;

    NamesCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
