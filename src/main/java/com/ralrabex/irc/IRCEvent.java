package com.ralrabex.irc;

import java.awt.AWTEvent;

/**
	An event carrying a message from the IRC session.
 */
final class IRCEvent extends AWTEvent {
	/**
		IRC numeric reply codes.
	 */
	static final short REPLY_1 = 1, REPLY_219 = 219, REPLY_232 = 232,
		REPLY_301 = 301, REPLY_302 = 302, REPLY_303 = 303,
		REPLY_311 = 311, REPLY_312 = 312, REPLY_313 = 313,
		REPLY_314 = 314, REPLY_315 = 315, REPLY_317 = 317, REPLY_318 = 318,
		REPLY_319 = 319, REPLY_321 = 321, REPLY_322 = 322, REPLY_323 = 323,
		REPLY_332 = 332, REPLY_333 = 333, REPLY_352 = 352, REPLY_353 = 353,
		REPLY_365 = 365, REPLY_366 = 366, REPLY_368 = 368, REPLY_369 = 369,
		REPLY_374 = 374, REPLY_376 = 376, REPLY_394 = 394;

	/**
	 * These ids sit above AWTEvent.RESERVED_ID_MAX (1999), so they cannot clash with AWT's own
	 * event ids.
	 */
	public static final int GENERAL = 2000;

	public static final int OBJIRCINFO = 2003;

	/**
		A session is connecting.
	 */
	public static final int SESSIONCONNECTING = 2004;
	public static final int SESSIONSTARTED = 2005;
	public static final int SESSIONTERMINATED = 2006;

	/**
		An error occurred parsing a received IRC event.
	 */
	public static final int PARSEERROR = 2007;

	static int nextId;

	/**
	 * 512 is the IRC limit on the length of one message, including the trailing CR-LF.
	 */
	static final int BUFFER_SIZE = 512;

	static final int MAX_ARGS = 5;

	static final int MAX_PARAMS = 10;

	static final int MIN_LEVEL = 0;

	static int eventCounter;

	/**
		Creation time of this event.
	 */
	long timestamp = System.currentTimeMillis();

	String origin;

	String source;

	String target, host, user, command, rawLine, infoText, message;

	int level;

	int code;

	protected void finalize() {}

	/**
		Constructor.
	 */
	IRCEvent(IrcClient sourcearg, int id) {
		super(sourcearg, id);
	}

	/**
		Updates the id of this event.
	 */
	void setId(int idarg) {
		// id is AWTEvent's protected field, so one event object can be reused under another type.
		this.id = idarg;
	}

}
