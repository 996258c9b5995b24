package com.ralrabex.irc;

import java.util.Date;

final class WhoIsIdleMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception {
		parser.readWord();
		parser.expectSpace( );
		String nick = parser.readWord();
		parser.expectSpace( );
		int delay = parser.readInt();
		parser.expectSpace( );
		long start = 0;
		// The start time is optional and is read only when a digit follows. It is taken as
		// seconds since the epoch, and a missing or zero value falls back to the current time.
		if ( IrcMessageParser.digits[ parser.buffer[ parser.pos ] ] ) {
			start = parser.readLong();
			parser.expectSpace();
		}
		parser.expectColon( );
		parser.readToLineEnd();
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWhoIsIdle( parser.message, nick, delay,
			start > 0 ? new Date( start * 1000L ) : new Date() );
	}
	
	WhoIsIdleMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
