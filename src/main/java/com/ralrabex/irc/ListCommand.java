/*
 * Parses one list reply into a channel name, a user count and a topic, then passes them to the
 * listener. A '*' is accepted in place of a channel name. The trailing text up to the line end
 * becomes the topic.
 */
package com.ralrabex.irc;

final class ListCommand
    extends com.ralrabex.irc.Command
{
    public final void dispatchMessage()
        throws java.lang.Exception
    {
        parser.readWord();
        parser.expectSpace();
        java.lang.String channel;
        // Saved so the fallback below can look at the byte where the channel should start,
        // whatever readChannel consumed before failing.
        int currentPosition = parser.pos;
        try
        {
            channel = parser.readChannel();
        } catch (java.text.ParseException e)
        {
            // A lone '*' is taken as the channel and pos is moved one past it by hand. Any other
            // parse failure is rethrown unchanged.
            if (parser.buffer[currentPosition] == '*')
            {
                parser.pos = ++currentPosition;
                channel = new String("*");
            } else
            {
                throw e;
            }
        }
        parser.expectSpace();
        int users = parser.readInt();
        parser.expectSpace();
        parser.expectColon();
        java.lang.String topic = parser.readToLineEnd();
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onList(parser.message, channel, users, topic);
    }

    final com.ralrabex.irc.IrcMessageParser parser;

    ListCommand(com.ralrabex.irc.IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
