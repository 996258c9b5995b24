package com.ralrabex.irc;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
	An extension of the JTable class that disables backing store
	on its viewport.
 */
class UserTable extends JTable {
	final UserListPanel owner;

	/**
		Disables backing store on the parent viewport, if any.
	 */
	public void addNotify() {
		super.addNotify();

		// A parent that is not a JViewport throws ClassCastException. A null parent is skipped.
		JViewport viewport = (JViewport) getParent();
		if (viewport == null) { return; }

		viewport.setBackingStoreEnabled(false);
	}

	/**
		Our only constructor.
	 */
	UserTable(UserListPanel ownerarg) {
		// A null owner makes the getClass call below throw NullPointerException.
		owner = ownerarg;

		// null check on the owner
		owner.getClass();
	}
}
