package com.ralrabex.irc;

final class NoticeCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        String target;
        // A target starting with '#' is parsed as a channel, and anything else as a single word.
        if (parser.buffer[parser.pos] == '#')
            target = parser.readChannel();
        else
            target = parser.readWord();
        parser.expectSpace();
        parser.expectColon();
        // Text containing \001 or a backslash is handed to the CTCP parser
        if (-1 < IrcMessageParser.indexOfChar(parser.buffer, parser.pos, '\001') || -1 < IrcMessageParser.indexOfChar(parser.buffer, parser.pos, '\\'))
        {
            // On this path the CTCP parser reads the rest of the line, so no line-end checks are
            // done here.
            parser.ctcpParser.handleSingleTarget(target, parser.message.target);
            return;
        } else
        {
            String notice = parser.readRest();
            parser.readCrLf();
            parser.expectEnd();
            parser.listener.onNotice(parser.message, parser.message.target, target, notice);
            return;
        }
    }

    final IrcMessageParser parser;

    NoticeCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
