/*
 * Ends the whole Java process with status 0 as soon as its window is being closed.
 */
package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseAdapter extends WindowAdapter {

	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

	FrameCloseAdapter(AllocationTestFrame owner) {
		super();
		this.owner = owner;
	}

	final AllocationTestFrame owner;

}
