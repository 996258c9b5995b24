package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	final ServerConnectPanel dialog;

	/**
	 * Hands the reset to the dialog's applyChanges with the flags false and true.
	 */
	public void actionPerformed(ActionEvent evt) {
			dialog.applyChanges(false,true);
	}

	ResetActionListener(ServerConnectPanel dialog) {
		this.dialog = dialog;
	}
}
