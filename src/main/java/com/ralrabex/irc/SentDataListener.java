package com.ralrabex.irc;

import java.util.EventListener;

/**
 * An interface used for reporting data sent.
 */
public interface SentDataListener extends EventListener {
	/**
	 * Receives the nickname and address that each send was directed to.
	 */
	public abstract void sentData( String nickname, String address );
}
