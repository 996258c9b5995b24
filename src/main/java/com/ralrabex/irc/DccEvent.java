/*
 * An AWT event that a DCCConnection posts to the event queue, stamped with its creation time and
 * carrying a byte count or a text line; setId can change its type afterwards.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;

final class DccEvent extends AWTEvent {

	long createdTime;
	int progress;
	String message;
	public static final int STARTED = 2000;
	public static final int MSG = 2002;
	public static final int TERMINATED = 2003;
	public static final int OBJIRCINFO = 2004;
	public static final int FILEPROGRESS = 2005;

	DccEvent(DCCConnection source, int type) {
		super(source, type);
		createdTime = System.currentTimeMillis();
	}

	void setId(int value) {
		id = value;
	}

	static int counter;

}
