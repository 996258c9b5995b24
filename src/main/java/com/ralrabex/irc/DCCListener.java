package com.ralrabex.irc;

import java.util.EventListener;

/**
 * An interface for objects that follow one DCC chat or file transfer. DCCConnection calls these on
 * the event dispatch thread, one per DccEvent id.
 */
interface DCCListener extends EventListener {
	public abstract void onDCCStarted(DccEvent e) throws Exception;
	public abstract void onDCCMsg(DccEvent e, String message) throws Exception;
	public abstract void onDCCTerminated(DccEvent e) throws Exception;
	public abstract void onDCCInfo(DccEvent e, String message) throws Exception;
	public abstract void onDCCFileProgress(DccEvent e, int bytes) throws Exception;
	/**
	 * Receives any event with an id not covered above.
	 */
	public abstract void onDCCEvent(DccEvent e) throws Exception;
}
