/*
 * Kicks the selected user from the selected room after asking for a kick message in a popup
 * centred on the main frame. Room and user arrive through their setters, and both must be
 * non-empty for the action to be enabled. The popup is built once and reused; pressing enter in
 * its text field goes to a KickDialogListener holding this action.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

final class KickAction extends StatefulAction
{
	JLabel messageLabel;
	JPopupMenu popup;//the panel that lets the user enter a kick message
	JTextField messageField; 
	String room;//current room field contents
	String user;
	//=============================

	public void actionPerformed2(ActionEvent e)
	{
		
		// The popup and its parts are created on first use only; later triggers just relabel and
		// reshow it.
		if(popup == null)
		{
			//The popup menu without its contents
			popup = new JPopupMenu();
			//The contents
			messageLabel = new JLabel("Kick Message:",Context.instance.kickIcon,JLabel.LEFT);
			messageField = new JTextField(30);
			//Tweak the contents
			messageLabel.setEnabled(false);
			messageLabel.setDisabledIcon(Context.instance.kickIcon);
			messageField.setToolTipText("Type a kick message and press enter");
			messageField.addActionListener(new KickDialogListener(this));
			//Assemble the popup panel
			popup.add(messageLabel);
			popup.add(messageField);
		}

		messageLabel.setText("Kick " + user + " from " + room);

		Component parent = Context.instance.frame.getContentPane();
		Dimension d = parent.getSize();
		Dimension p = popup.getSize();
		// Centres the popup in the content pane: an 800x600 pane and a 200x40 popup give position
		// (300,280).
		popup.show(parent,(d.width /2) - (p.width /2),(d.height /2) - (p.height /2));
		//Finally set the focus to the message field
		messageField.requestFocus();
		messageField.setCaretPosition(0);
		// Selecting all the old text lets the user type over the previous message or resend it
		// with enter.
		messageField.moveCaretPosition(messageField.getDocument().getLength());
	}

	public boolean isEnabled()
	{
		if((user == null) || (user.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no user selected");

		if((room == null) || (room.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no room selected");

		return setToolTipAndReturn(true,"Kick " + user + " from " + room);
	}

	KickAction()
	{
		super
		(
			"Kick"
			,Context.instance.kickIcon
			,null
			,ActionRegistry.KICK_MNEMONIC
		);
		setRoom(ActionRegistry.getInstance().selection);
	}

	void setRoom(String room)
	{
		this.room = room;
		refreshEnabled();
	}

	void setUser(String user)
	{
		this.user = user;
		refreshEnabled();
	}
}
