/*
 * Parses a WHO reply line into channel, user, server, host, nick, a state character, an operator
 * flag, a status character, hop count and real name, then passes them to onWho. Optional markers
 * are found by peeking at the current buffer character before advancing past it.
 */
package com.ralrabex.irc;

final class WhoReplyMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception {
		parser.readWord( ); // WHO
		parser.expectSpace( );
		
		final String channel;
		
		// A '*' in place of the channel gives an empty channel string.
		if ( parser.buffer[parser.pos] == '*' ) {
			channel = new String( );
			++parser.pos;
		} else
			channel = parser.readChannel( );
		
		parser.expectSpace( );
		final String user = parser.readUser( );
		parser.expectSpace( );
		final String server = parser.readServerName( );
		parser.expectSpace( );
		final String host = parser.readHostName( );
		parser.expectSpace( );
		final String nick = parser.readWord( );
		parser.expectSpace( );
		// The state character is taken without checking its value, and the characters right after
		// it are optional markers.
		final char state = parser.buffer[parser.pos++];
		boolean ircOp;
		
		// A '*' directly after the state marks an IRC operator.
		if ( parser.buffer[parser.pos] == '*' ) {
			ircOp = true;
			++parser.pos;
		} else
			ircOp = false;
		
		final char status;
		
		// Only '@' or '+' is recorded as the status, and without one the status is the NUL
		// character. Example: the flags "H*@" give state 'H', ircOp true and status '@'.
		if ( ( parser.buffer[parser.pos] == '@' ) || ( parser.buffer[parser.pos] == '+' ) ) {
			status = parser.buffer[parser.pos];
			++parser.pos;
		} else
			status = '\0';
		
		parser.expectSpace( );
		parser.expectColon( );
		// After the colon the hop count comes first, then a space, then the real name up to the
		// line end.
		final int hopcount = parser.readInt( );
		parser.expectSpace( );
		final String realName = parser.readToLineEnd( );
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWho( parser.message, channel, user, server, host, nick, state, ircOp, status, hopcount, realName );
	}
	
	WhoReplyMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
