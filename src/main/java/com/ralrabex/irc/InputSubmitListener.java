/*
 * Forwards each action event's command string to the private chat window's sendMessage.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputSubmitListener implements ActionListener
{
final PrivateChatWindow owner;

public void actionPerformed(ActionEvent e) {
	owner.sendMessage(e.getActionCommand());
}

InputSubmitListener(PrivateChatWindow owner) {
	super();
	this.owner = owner;
}

}
