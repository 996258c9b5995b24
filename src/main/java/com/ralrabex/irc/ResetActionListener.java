package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	final ServerSettingsDialog dialog;

	/**
	 * Hands the reset to the dialog's applyChanges with the flags false and true.
	 */
	public void actionPerformed(ActionEvent evt) {
			dialog.applyChanges(false,true);
	}

	ResetActionListener(ServerSettingsDialog dialog) {
		this.dialog = dialog;
	}
}
