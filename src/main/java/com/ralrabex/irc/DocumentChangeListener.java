/*
 * Re-evaluates the owning action's enabled state on every insert, remove or attribute change in
 * the watched document, so an action can follow a text field's contents.
 */
package com.ralrabex.irc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
	final StatefulAction owner;

	void refresh() { owner.refreshEnabled(); }
	public void changedUpdate(DocumentEvent e) { refresh(); };
	public void insertUpdate(DocumentEvent e) { refresh(); }

	DocumentChangeListener(StatefulAction owner) {
		this.owner = owner;
	}

	public void removeUpdate(DocumentEvent e) { refresh(); }
}
