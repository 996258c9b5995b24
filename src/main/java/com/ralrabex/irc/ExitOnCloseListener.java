/*
 * Ends the whole JVM with status 0 as soon as any window it listens to starts closing.
 */
package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter
{
	final Test app;

	ExitOnCloseListener(Test app)
	{
		this.app = app;
	}

	public void windowClosing(WindowEvent e)
	{
		System.exit(0);
	}
}
