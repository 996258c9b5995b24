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
		int idleSeconds = parser.readInt();
		parser.expectSpace( );
		long signonSeconds = 0;
		// The sign-on time is optional and is read only when a digit follows. It is taken as
		// seconds since the epoch, and a missing or zero value falls back to the current time.
		if ( IrcMessageParser.digits[ parser.buffer[ parser.pos ] ] ) {
			signonSeconds = parser.readLong();
			parser.expectSpace();
		}
		parser.expectColon( );
		parser.readToLineEnd();
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWhoIsIdle( parser.message, nick, idleSeconds,
			signonSeconds > 0 ? new Date( signonSeconds * 1000L ) : new Date() );
	}
	
	WhoIsIdleMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
