/*
 * Parses a reply listing nicks after a colon, following a skipped first word, into a Vector and
 * hands it to the listener once the line end is confirmed.
 */
package com.ralrabex.irc;

import java.util.Vector;

final class IsOnCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        parser.readWord();
        parser.expectSpace();
        parser.expectColon();
        Vector nicks = new Vector();
        // A line end right after the colon gives an empty Vector rather than an error.
        if (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]])
        {
            nicks.addElement(parser.readWord());
            // A trailing space before the line end adds no empty entry: ":a b \r\n" gives [a, b],
            // because the space is passed and the loop then stops on the CR.
            while (' ' == parser.buffer[parser.pos]) 
            {
                parser.pos++;
                if (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]])
                    nicks.addElement(parser.readWord());
            }
        }
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onIsOn(parser.message, nicks);
    }

    final IrcMessageParser parser;

    IsOnCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
