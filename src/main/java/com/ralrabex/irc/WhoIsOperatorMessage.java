/*
 * Parses an operator-status reply and keeps only the nick. The trailing colon text is read and
 * dropped before onWhoIsOperator is called.
 */
package com.ralrabex.irc;

final class WhoIsOperatorMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception {
		parser.readWord();
		parser.expectSpace( );
		String nick = parser.readWord();
		parser.expectSpace( );
		parser.expectColon( );
		parser.readToLineEnd();
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWhoIsOperator( parser.message, nick );
	}
	
	WhoIsOperatorMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
