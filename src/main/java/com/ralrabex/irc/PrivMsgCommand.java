package com.ralrabex.irc;

import java.util.Hashtable;

final class PrivMsgCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        // Targets are keyed by lowercased name, with the sent spelling as the value. For example,
        // "#A,#a" yields the single entry "#a" mapped to "#a".
        Hashtable targets = new Hashtable();
        String targetOriginal = parser.readVictim();
        String target = targetOriginal.toLowerCase();
        targets.put(target, targetOriginal);
        while (',' == parser.buffer[parser.pos])
        {
            parser.pos++;
            targetOriginal = parser.readVictim();
            target = targetOriginal.toLowerCase();
            targets.put(target, targetOriginal);
        }
        parser.expectSpace();
        parser.expectColon();
        // Text containing \001 or a backslash is handed to the CTCP parser
        if (-1 < IrcMessageParser.indexOfChar(parser.buffer, parser.pos, '\001') || -1 < IrcMessageParser.indexOfChar(parser.buffer, parser.pos, '\\'))
        {
            // The CTCP parser reads the rest of the line on this path, so no line-end checks are
            // done here.
            parser.ctcpParser.handleTargets(targets, parser.message.target);
            return;
        } else
        {
            String messageText = parser.readToLineEnd();
            parser.readCrLf();
            parser.expectEnd();
            parser.listener.onPrivMsg(parser.message, parser.message.target, targets, messageText);
            return;
        }
    }

    final IrcMessageParser parser;

    PrivMsgCommand(IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
