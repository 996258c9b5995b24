/*
 * Parses a server reply into the nick, the server host name and the colon-prefixed server
 * description, then reports them through onWhoIsServer. The fields must come in this order, with
 * expectSpace checked between them.
 */
package com.ralrabex.irc;

final class WhoIsServerMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception {
		parser.readWord();
		parser.expectSpace( );
		String nick = parser.readWord();
		parser.expectSpace( );
		
		String server = parser.readHostName();
		parser.expectSpace( );
		parser.expectColon( );
		final String serverInfo = parser.readToLineEnd();
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWhoIsServer( parser.message, nick, server, serverInfo );
	}
	
	WhoIsServerMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
