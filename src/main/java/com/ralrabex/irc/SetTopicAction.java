package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

final class SetTopicAction extends StatefulAction
{
	JLabel messageLabel;
	JPopupMenu popup;//the panel that lets the user enter a topic
	JTextField topicField; 
	String room;//current room field contents
	//=============================

	public void actionPerformed2(ActionEvent e)
	{
		if(popup == null)
		{
			//The popup menu without its contents
			popup = new JPopupMenu();
			//The contents
			messageLabel = new JLabel("Topic:",Context.instance.kickIcon,JLabel.LEFT);
			topicField = new JTextField(30);
			//Tweak the contents
			messageLabel.setEnabled(false);
			messageLabel.setDisabledIcon(Context.instance.roomTopicIcon);
			topicField.setToolTipText("Type a topic for this room and press enter");
			topicField.addActionListener(new TopicDialogListener(this));
			//Assemble the popup panel
			popup.add(messageLabel);
			popup.add(topicField);
		}

		messageLabel.setText("Set topic for " + room);

		Component parent = Context.instance.frame.getContentPane();
		Dimension d = parent.getSize();
		Dimension p = popup.getSize();
		popup.show(parent,(d.width /2) - (p.width /2),(d.height /2) - (p.height /2));
		//Finally set the focus to the topic field
		topicField.requestFocus();
		topicField.setCaretPosition(0);
		topicField.moveCaretPosition(topicField.getDocument().getLength());
	}

	public boolean isEnabled()
	{
		if((room == null) || (room.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no room selected");

		return setToolTipAndReturn(true,"Set " + room + "'s topic");
	}

	SetTopicAction()
	{
		super
		(
			"Set Room Topic"
			,Context.instance.roomTopicIcon
			,null
			,ActionRegistry.SET_TOPIC_MNEMONIC
		);
		setRoom(ActionRegistry.getInstance().selection);
	}

	void setRoom(String room)
	{
		this.room = room;
		refreshEnabled();
	}

}
