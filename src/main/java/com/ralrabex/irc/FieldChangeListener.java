/*
 * Refreshes the register dialog's close action state after every edit to the key field. Insert,
 * remove and attribute changes all route to onTextChanged.
 */
package com.ralrabex.irc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldChangeListener implements DocumentListener
{
final RegisterDialog owner;

public void changedUpdate(DocumentEvent e) {
	onTextChanged();
}

void onTextChanged() {
	owner.closeAction.refreshEnabled();
}

public void insertUpdate(DocumentEvent e) {
	onTextChanged();
}

public void removeUpdate(DocumentEvent e) {
	onTextChanged();
}

FieldChangeListener(RegisterDialog owner) {
	super();
	this.owner = owner;
}

}
