/*
 * Parses KICK as channel, space and user, then an optional ' :' trailing message that defaults to
 * empty, and checks the line end before calling onKick.
 */
package com.ralrabex.irc;

final class KickCommand extends Command {
	final IrcMessageParser parser;
	public void dispatchMessage() throws Exception {
        String channel = parser.readChannel();
		parser.expectSpace();
		String user = parser.readUser();
        String message = "";
        // Anything after the user other than CR or LF must be a space followed by a colon.
        if (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]]) {
            parser.expectSpace();
            parser.expectColon();
			message = parser.readToLineEnd();
        }
        parser.readCrLf();
		parser.expectEnd();
		parser.listener.onKick(parser.message, channel, user, message);
	}
	KickCommand(IrcMessageParser parser) {
		super(parser);
		this.parser = parser;
	}
}
