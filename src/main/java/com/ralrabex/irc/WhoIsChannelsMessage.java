/*
 * Parses a channel-list reply into a nick and a Vector of channel names read with
 * readPrefixedChannel. It then passes both to the listener's onWhoIsChannels.
 */
package com.ralrabex.irc;

import java.util.Vector;

final class WhoIsChannelsMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception {
		parser.readWord( );
		parser.expectSpace( );
		String nick = parser.readWord( );
		parser.expectSpace( );
		parser.expectColon( );
		final Vector channels = new Vector( );
		
		// A colon followed directly by the line end yields an empty Vector. Otherwise one channel
		// is read per space-separated token, and a trailing space just before the line end adds
		// nothing.
		if ( !IrcMessageParser.crLfChars[parser.buffer[parser.pos]] ) {
			channels.addElement( parser.readPrefixedChannel( ) );
			
			while ( ' ' == parser.buffer[parser.pos] ) {
				++parser.pos;
				
				if ( !IrcMessageParser.crLfChars[parser.buffer[parser.pos]] ) {
					channels.addElement( parser.readPrefixedChannel( ) );
				}
			}
		}
		
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onWhoIsChannels( parser.message, nick, channels );
	}
	
	WhoIsChannelsMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
