package com.ralrabex.irc;

import java.text.ParseException;

final class PingCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        if (parser.buffer[parser.pos] != ':')
            throw new ParseException("Expecting a colon", parser.pos);
        parser.pos++;
        // server2 stays null unless a second host follows a space. The listener gets the first
        // host, then the second host or null.
        String server2 = null;
        String server1 = parser.readHostName();
        if (' ' == parser.buffer[parser.pos])
        {
            parser.expectSpace();
            server2 = parser.readHostName();
        }
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onPing(parser.message, server1, server2);
    }

    final IrcMessageParser parser;

    PingCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
