/*
 * Cleans up a chat room panel once its "closed" property becomes true. It removes the panel from
 * the context's room map by its room key, calls leave on it, and then detaches its IRC listener if
 * one is still set.
 */
package com.ralrabex.irc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
 
final class ClosedPanelListener implements PropertyChangeListener {
final ChatRoomPanel owner;

public void propertyChange(PropertyChangeEvent e) {
	if (!e.getPropertyName().equals("closed")) return;
	if (!(Boolean)e.getNewValue()) return;
	Context context = Context.sharedInstance();
	
	context.roomWindows.remove(owner.roomKey);
	owner.leave(false,true);

	if(owner.roomListener != null) {
		Context.instance.session.removeIRCMessageListener(owner.roomListener);
		owner.roomListener = null;
	}
}

ClosedPanelListener(ChatRoomPanel owner) {
	super();
	this.owner = owner;
}

}
