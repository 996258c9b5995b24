/*
 * Parses the parameters of an end-of-names reply: skips the first word, reads and lowercases the
 * channel, discards the trailing text, checks that the line ends, and passes the channel to the
 * listener.
 */
package com.ralrabex.irc;

final class EndOfNamesCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        parser.readWord();
        parser.expectSpace();
        String channel = parser.readChannel().toLowerCase();
        parser.expectSpace();
        parser.expectColon();
        parser.readToLineEnd();
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onEndOfNames(parser.message, channel);
    }

    final IrcMessageParser parser;

    EndOfNamesCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
