package com.ralrabex.irc;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/**
	An extension of the JTable class that disables backing store
	on its viewport.
 */
class ChannelTable extends JTable {
	final RoomListPanel owner;

	/**
		Disables backing store on the parent viewport, if any.
	 */
	public void addNotify() {
		super.addNotify();

		// This runs after super.addNotify so the parent is attached. A parent that is not a
		// JViewport throws ClassCastException.
		JViewport viewport = (JViewport) getParent();
		if (viewport == null) { return; }

		viewport.setBackingStoreEnabled(false);
	}

	/**
		Our only constructor.
	 */
	ChannelTable(RoomListPanel ownerarg, TableModel model) {
		super(model);

		// A null owner makes the getClass call below throw NullPointerException.
		owner = ownerarg;

		// null check on the owner
		owner.getClass();
	}
}
