/*
 * Parses a comma-separated list of channels to leave, drops any trailing text, and passes the
 * sender and the channel table to the listener.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class PartCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        // Keys are lowercased names and values keep the original spelling. Names that differ only
        // in case collapse to the last one: "#A,#a" gives one entry, "#a" mapped to "#a".
        Hashtable channels = new Hashtable();
        String channameOriginal = parser.readVictim();
        String channame = channameOriginal.toLowerCase();
        channels.put(channame, channameOriginal);
        while (',' == parser.buffer[parser.pos])
        {
            parser.pos++;
            channameOriginal = parser.readVictim();
            channame = channameOriginal.toLowerCase();
            channels.put(channame, channameOriginal);
        }
        // Anything before the line end, such as a part reason, is read by readTrailing and
        // discarded.
        if (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]])
            parser.readTrailing();
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onPart(parser.message, parser.message.target, channels);
    }

    final IrcMessageParser parser;

    PartCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
