/*
 * Re-evaluates the owning action's enabled state whenever the watched table model changes.
 */
package com.ralrabex.irc;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableModelRefreshListener implements TableModelListener {
	final StatefulAction owner;

	TableModelRefreshListener(StatefulAction owner) {
		this.owner = owner;
	}

	public void tableChanged(TableModelEvent e) {
			owner.refreshEnabled();
	}
}
