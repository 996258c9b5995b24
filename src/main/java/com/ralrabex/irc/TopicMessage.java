/*
 * Parses a TOPIC body made of a channel, a space, a colon, the topic text and CRLF, then reports
 * the channel and topic to the parser's listener. Each read advances the shared parser position,
 * so the steps must run in this order.
 */
package com.ralrabex.irc;

final class TopicMessage
extends Command {
	final IrcMessageParser parser;
	
	public void dispatchMessage( ) throws Exception {
		final String channel = parser.readChannel( );
		parser.expectSpace( );
		parser.expectColon( );
		String topic = parser.readRest( );
		parser.readCrLf( );
		parser.expectEnd( );
		parser.listener.onTopic( parser.message, channel, topic );
	}
	
	TopicMessage( IrcMessageParser _parser ) {
		super( _parser );
		parser = _parser;
	}
}
