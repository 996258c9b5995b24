/*
 * Parses a nick change. After a required colon it reads the new nick and an optional hop count. It
 * passes the sender (message.target), the new nick and the count to the listener.
 */
package com.ralrabex.irc;

import java.text.ParseException;

final class NickCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        if (parser.buffer[parser.pos] != ':')
            throw new ParseException("Expecting a colon", parser.pos);
        parser.pos++;
        String newNick = parser.readWord();
        int hopcount = 0;
        // hopcount stays 0 unless a space follows the nick.
        if (' ' == parser.buffer[parser.pos])
            hopcount = parser.readInt();
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onNick(parser.message, parser.message.target, newNick, hopcount);
    }

    final IrcMessageParser parser;

    NickCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
