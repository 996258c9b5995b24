/*
 * Parses a user reply made of nick, user, host, a literal asterisk and a colon-prefixed real name.
 * It passes everything except the asterisk to onWhoIsUser.
 */
package com.ralrabex.irc;

final class WhoIsUserMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception
	{
		parser.readWord( );
		parser.expectSpace( );
		String nick = parser.readWord( );
		parser.expectSpace( );
		String user = parser.readUser( );
		parser.expectSpace( );
		String host = parser.readServerName( );
		parser.expectSpace( );
		
		// The field after the host must be exactly '*'. Anything else throws a ParseException with
		// the current position, and the listener is not called.
		if ( parser.buffer[parser.pos] != '*' )
		{
			throw new java.text.ParseException( "Expecting a *", parser.pos );
		}
		
		++parser.pos;
		parser.expectSpace( );
		parser.expectColon( );
		String realName = parser.readToLineEnd( );
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWhoIsUser( parser.message, nick, user, host, realName );
	}
	
	WhoIsUserMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
