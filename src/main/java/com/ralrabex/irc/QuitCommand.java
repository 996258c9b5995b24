/*
 * Parses a quit message. It requires a colon, takes the rest of the line as the reason, and passes
 * the sender and reason to the listener.
 */
package com.ralrabex.irc;

import java.text.ParseException;

final class QuitCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        // Without the colon, parsing stops with a ParseException at the current position.
        if (parser.buffer[parser.pos] != ':')
            throw new ParseException("Expecting a colon", parser.pos);
        parser.pos++;
        String reason = parser.readRest();
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onQuit(parser.message, parser.message.target, reason);
    }

    final IrcMessageParser parser;

    QuitCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
