/*
 * Parses a topic reply: the first word is consumed, then the channel and the colon-prefixed topic
 * up to the line end are read. The result goes to the same onTopic callback that a TOPIC message
 * uses.
 */
package com.ralrabex.irc;

final class TopicReplyMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception
	{
		// The leading word is consumed without being kept.
		parser.readWord();
		parser.expectSpace( );
		String channel = parser.readChannel( );
		parser.expectSpace( );
		parser.expectColon( );
		String topic = parser.readToLineEnd( );
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onTopic( parser.message, channel, topic );
	}
	
	TopicReplyMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
