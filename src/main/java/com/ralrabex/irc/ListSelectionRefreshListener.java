/*
 * Re-evaluates the owning action's enabled state each time the watched list selection changes.
 */
package com.ralrabex.irc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionRefreshListener implements ListSelectionListener {
	final StatefulAction owner;

	ListSelectionRefreshListener(StatefulAction owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent evt) { owner.refreshEnabled(); }
}
