/*
 * Turns Swing tooltips on or off for the whole application to match a checkbox menu item. The
 * choice is stored in the Context under property "n".
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.ToolTipManager;

class ToolTipToggleListener implements ActionListener {
	final MainMenuPanel menuPanel;

	public void actionPerformed(ActionEvent evt) {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) evt.getSource();
		boolean selected = item.isSelected();
		// ToolTipManager is shared, so this setting affects every component, not only this menu.
		ToolTipManager.sharedInstance().setEnabled(selected);
		Context.instance.setProperty(
			"n",
			new Boolean(selected),
			false);
	}

	ToolTipToggleListener(MainMenuPanel menuPanel) {
		this.menuPanel = menuPanel;
	}
}
