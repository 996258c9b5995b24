/*
 * Holds the watched nicknames and coordinates the notify button's action, the periodic ISON
 * checker and the reply listener. setNames starts the 30-second timer. The checker subscribes the
 * listener on its first run that sends queries and marks the manager active. stop halts the timer
 * and unsubscribes.
 */
package com.ralrabex.irc;

import java.util.Vector;

import javax.swing.JButton;

final class WatchListManager {
	NotifyListAction		notifyAction;
	JButton			button;
	/**
	 * The active flag is true while the listener is registered on the session. It keeps the
	 * listener from being added or removed twice.
	 */
	boolean			active;
	IsonChecker			checker;
	IrcEventListener		listener;
	Vector			names;
	/**
	 * nameCount is the size of the last list given to setNames, and 0 for null.
	 */
	int			nameCount;
	Vector			onlineNames = new Vector();

	WatchListManager() {
		notifyAction = new NotifyListAction(this);
		listener = new WatchListListener(this);
		checker = new IsonChecker(this);
		names = names;
		button = notifyAction.createButton(true);
		button.setAlignmentY(JButton.TOP_ALIGNMENT);
	}

	/**
	 * For externally settting the stored names, like from a dialog.
	 */
	void setNames(Vector v) {
		// Any previous online state is cleared before the new list is applied.
		onlineNames.removeAllElements();
		nameCount = (null == v) ? 0 : v.size();
		notifyAction.friendsOnline = false;
		if (null == v || nameCount < 1) {
			names = null;
			stop();
		} else {
			names = new Vector();
			// The loop copies the names backwards, lowercased. IsonChecker also walks the list
			// from the end, so the names are queried in the given order: [Al, Bo] is stored as
			// [bo, al] and sent as "ISON al bo".
			for(int i = v.size()-1;i>-1;i--) {
				names.addElement(((String) (v.elementAt(i))).toLowerCase());
			}
			// Starting the timer when it is already running has no further effect, so calling
			// setNames again is harmless.
			checker.timer.start();
			notifyAction.refreshEnabled();
		}
	}

	void stop() {
		checker.timer.stop();
		// The listener is removed only when it was actually added, which lets stop run before any
		// check has happened.
		if (active) {
			Context.instance.session.removeIRCMessageListener(listener);
			active = false;
		}
		notifyAction.refreshEnabled();
	}
}
