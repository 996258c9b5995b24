package com.ralrabex.irc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * When the user selects a new item from the server combo box
 * we will swap out the server name and port shown in the text fields.
 */
class ItemTextSwapListener implements ItemListener {
	final ServerConnectPanel dialog;

	public void itemStateChanged(ItemEvent evt) {
		String cur = (String) evt.getItem();
		String entry[] = (String[]) dialog.servers.get(cur);
		// Combo items with no entry in servers leave both the fields and the map untouched.
		if (null == entry) {
			return;
		}
		// The deselected item saves the edited fields into its entry before the selected one
		// loads; entry[0] holds the server, entry[1] the port.
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			entry[0] = dialog.serverField.getText();
			entry[1] = dialog.portField.getText();
		} else {
			dialog.serverField.setText(entry[0]);
			dialog.portField.setText(entry[1]);
		}
	}

	ItemTextSwapListener(ServerConnectPanel dialog) {
		this.dialog = dialog;
	}
}
