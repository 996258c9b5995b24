/*
 * Sends text submitted in a chat room through the panel's sendInput, then calls the user list's
 * recordMessage with the session's own nick.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendMessageListener implements ActionListener
{
final ChatRoomPanel owner;

public void actionPerformed(ActionEvent e) {
	owner.sendInput(e.getActionCommand());
	
	Context context = Context.sharedInstance();
	owner.userListPanel.recordMessage(context.session.getNick());
}

SendMessageListener(ChatRoomPanel owner) {
	super();
	this.owner = owner;
}

}
