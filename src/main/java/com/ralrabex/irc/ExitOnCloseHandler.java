package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
	Exits the application when the main frame closes, first opening the
	review page when that is enabled.
*/
 
class ExitOnCloseHandler extends WindowAdapter
{
 	final Context context;
 	boolean reviewPending;
 	
	void exitApplication() {
		// Removed first because both windowClosing and windowClosed call this, and it must run
		// only once.
		context.frame.removeWindowListener(this);

		// Popup the review window at final application exit
		if (context.advancedMode) {
			try {
				context.showURL("http://vendor.example/review.htm");
				// The pause gives the review page time to open before the process exits.
				Thread.currentThread().sleep(2000);
			} catch (Exception e) {
			}
		}

		context.finalize();
		// Cleared so that code still running during finalization cannot reach the old context.
		Context.instance = null;
		System.gc();
		System.runFinalization();		
		System.exit(0);
	}

	ExitOnCloseHandler(Context context) {
		super();
		this.context = context;
	}

	public void windowClosed(WindowEvent e) {
		exitApplication();
	}
 	
	public void windowClosing(WindowEvent e) {
		exitApplication();
	}
}
