/*
 * Tears down a private chat window once its "closed" property turns true. It removes the window
 * from the context's chat map by target and detaches its IRC listener. It also detaches and
 * disconnects any direct chat before clearing the window's listener references.
 */
package com.ralrabex.irc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ChatCloseListener implements PropertyChangeListener
{
final PrivateChatWindow owner;

public void propertyChange(PropertyChangeEvent e) {
	if (!e.getPropertyName().equals("closed")) return;
	if(!(Boolean)e.getNewValue()) return;

	Context.sharedInstance().chatWindows.remove(owner.target);
	Context.sharedInstance().session.removeIRCMessageListener(owner.ircListener);

	if(owner.dccChat != null) {
		owner.dccChat.removeDCCEventListener(owner.dccListener);
		owner.dccChat.disconnect();
		owner.dccChat = null;
		owner.dccListener = null;
	}
	
	owner.ircListener = null;
}


ChatCloseListener(PrivateChatWindow owner) {
	super();
	this.owner = owner;
}

}
