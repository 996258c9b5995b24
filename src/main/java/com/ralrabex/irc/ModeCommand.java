/*
 * Parses a mode change and reports it to the listener as a user mode or a channel mode. The first
 * word is tried as a channel name and, if that fails, read as a nick. An optional '+' or '-' sign
 * comes next, then the mode letters. Each letter is mapped to a flag bit from a lookup table. For
 * channel modes, some letters also pull arguments from the rest of the line.
 */
package com.ralrabex.irc;

final class ModeCommand
    extends Command
{
    public void dispatchMessage()
        throws Exception
    {
        java.lang.String channel;
        boolean isChannelMode = true;
        try
        {
            channel = parser.readChannel();
        } catch (java.text.ParseException e)
        {
            // Not a channel name, so this is a user mode change
            isChannelMode = false;
            channel = parser.readWord();
        }
        parser.expectSpace();
        // sign keeps this default when the mode string has no leading '+' or '-'.
        char sign = '?';
        if (parser.buffer[parser.pos] == '+')
        {
            sign = '+';
            parser.pos++;
        } else
        if (parser.buffer[parser.pos] == '-')
        {
            sign = '-';
            parser.pos++;
        }
        // The mode letters without the sign; for "+ov" this holds "ov" and sign is '+'.
        java.lang.String change = parser.readWordToken();
        if (!isChannelMode)
        {
            userMode(channel, sign, change);
            return;
        } else
        {
            channelMode(channel, sign, change);
            return;
        }
    }

    final void userMode(java.lang.String nick, char sign, java.lang.String modes)
        throws java.lang.Exception
    {
        // Bits are ORed in from USER_FLAGS_BY_CHAR, indexed by each letter's char code.
        int userModes = 0;
        for (int i = 0; i < modes.length(); i++)
        {
            char mode = modes.charAt(i);
            // A letter whose code is at or past the table length adds no flag but is still kept in
            // the modes string passed on.
            if (mode < com.ralrabex.irc.UserModes.USER_FLAGS_BY_CHAR.length)
                userModes = userModes | com.ralrabex.irc.UserModes.USER_FLAGS_BY_CHAR[mode];
        }

        parser.listener.onUserMode(parser.message, nick, sign, modes, userModes);
    }

    final void channelMode(java.lang.String channel, char sign, java.lang.String modes)
        throws java.lang.Exception
    {
        // Each list stays null unless its letter appears, so the listener receives null rather
        // than an empty Vector; limit stays -1 when no limit argument is read.
        java.util.Vector ops = null;
        java.util.Vector bans = null;
        java.util.Vector voices = null;
        int limit = -1;
        int channelModes = 0;
        for (int i = 0; i < modes.length(); i++)
        {
            char mode = modes.charAt(i);
            // The same bounds check as for user modes guards the ChannelModes lookup.
            if (mode < com.ralrabex.irc.ChannelModes.MODE_FLAGS_BY_CHAR.length)
                channelModes = channelModes | com.ralrabex.irc.ChannelModes.MODE_FLAGS_BY_CHAR[mode];
            // Each of l, o, b and v consumes one space-separated argument, in letter order: "+ol
            // nick 10" gives ops [nick] and limit 10. A removed limit, "-l", has no argument.
            if (mode == 'l' && sign != '-')
            {
                parser.expectSpace();
                limit = parser.readInt();
            } else
            if (mode == 'o')
            {
                if (ops == null)
                    ops = new java.util.Vector(4);
                parser.expectSpace();
                ops.addElement(parser.readWord());
            } else
            if (mode == 'b')
            {
                // Ban arguments are read with readWordToken, while op and voice arguments use
                // readWord.
                if (bans == null)
                    bans = new java.util.Vector(4);
                parser.expectSpace();
                bans.addElement(parser.readWordToken());
            } else
            if (mode == 'v')
            {
                if (voices == null)
                    voices = new java.util.Vector(4);
                parser.expectSpace();
                voices.addElement(parser.readWord());
            }
        }

        // An optional space after the last argument is consumed so that readCrLf finds the line
        // end.
        if (parser.buffer[parser.pos] == ' ')
            parser.expectSpace();
        parser.readCrLf();
        parser.expectEnd();
        parser.listener.onChannelMode(parser.message, channel, sign, modes, channelModes, limit, ops, bans, voices);
    }

    final com.ralrabex.irc.IrcMessageParser parser;

    ModeCommand(com.ralrabex.irc.IrcMessageParser parser)
    {
        super(parser);
        this.parser = parser;
    }
}
