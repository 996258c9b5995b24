/*
 * Hides the dialog of the button bar's owner, without disposing it, when a button fires.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener
{
final ButtonBar owner;

public void actionPerformed(ActionEvent e) {
	owner.owner.dialog.setVisible(false);
}

HideDialogListener(ButtonBar owner) {
	super();
	this.owner = owner;
}

}
