/*
 * Passes a click to the connect panel, which applies its changes with the current server deleted
 * and no new server added.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteServerListener implements ActionListener {
	final ServerConnectPanel dialog;

	/**
	 * Deletes the current server: applyChanges(addNewServer false, deleteCurrentServer true).
	 */
	public void actionPerformed(ActionEvent evt) {
			dialog.applyChanges(false,true);
	}

	DeleteServerListener(ServerConnectPanel dialog) {
		this.dialog = dialog;
	}
}
