package com.ralrabex.irc;

import java.util.EventListener;

/**
 * An interface used for reporting data sent.
 */
public interface SentDataListener extends EventListener {
	/**
	 * Receives each line as it is sent; IrcConnection passes the line as both arguments.
	 */
	public abstract void sentData( String command, String data );
}
