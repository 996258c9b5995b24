/*
 * Resets the connect panel's server combo by selecting the empty string as its item.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the server combo selection.
 */
class ClearServerComboListener implements ActionListener {
	final ServerConnectPanel dialog;

	public void actionPerformed(ActionEvent evt) {
			dialog.serverCombo.setSelectedItem("");
	}

	ClearServerComboListener(ServerConnectPanel dialog) {
		this.dialog = dialog;
	}
}
