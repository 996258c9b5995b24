/*
 * Runs a button's action when its keyboard accelerator fires. The button's open menu path is
 * closed first, and then the button is clicked programmatically.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

/**
 * ActionPropertyListener.bindAccelerator registers this listener for buttons that are not menu
 * items, with WHEN_IN_FOCUSED_WINDOW scope.
 */
class AcceleratorActionListener implements ActionListener {
	final ActionPropertyListener propertyListener;

	public void actionPerformed(ActionEvent evt) {
		// Clearing the selected path closes any open menu, so the menu does not stay showing after
		// the click.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		propertyListener.button.doClick();
	}

	AcceleratorActionListener(ActionPropertyListener propertyListener) {
		this.propertyListener = propertyListener;
	}
}
