package com.ralrabex.irc;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
	Positions the split pane dividers, later on the event thread, the first time
	the owning panel's tab is selected, then stops listening.
*/
 
final class TabSelectionListener implements ChangeListener 
{
final ChatRoomPanel owner;

void scheduleDividerReset() {
	SwingUtilities.invokeLater(new DividerLocationTask(this));
}

public void stateChanged(ChangeEvent e) {
	JTabbedPane tp = (JTabbedPane)e.getSource();
	Component selection = tp.getSelectedComponent();
	// Tab changes that select other panels are ignored.
	if (owner != selection) {
		return;
	}

	// Removing itself makes this one-shot; tabListener is cleared so the owner holds no stale
	// reference.
	tp.removeChangeListener(this);
	owner.tabListener = null;
	// Deferred so the newly selected tab is laid out before the proportional divider is applied.
	scheduleDividerReset();
}

TabSelectionListener(ChatRoomPanel owner) {
	super();
	this.owner = owner;
}

}
