/*
 * Shows the room command menu just below the room button. Its isEnabled also syncs state: it reads
 * the room field and pushes the text to both room labels and to the setRoom of the join, part,
 * kick, topic and room-favorite actions. The constructor registers a DocumentChangeListener on the
 * room field's document.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class RoomMenuAction extends StatefulAction
{
	final ActionRegistry registry;
	//==============================

	public void actionPerformed2(ActionEvent e)
	{
		registry.roomMenu.show
		(
			registry.roomButton
			,0
			,registry.roomButton.getSize().height //after last button
		);
	}

	public boolean isEnabled()
	{//Update all the room menu items
		String room = registry.roomField.getText();
		registry.roomLabel.setText(room);
		registry.roomTitleLabel.setText(room);
		registry.joinRoomAction.setRoom(room);
		registry.partRoomAction.setRoom(room);
		registry.kickAction.setRoom(room);
		registry.setTopicAction.setRoom(room);
		registry.addRoomFavoriteAction.setRoom(room);

		// Enabled only for a non-empty room; the other room actions have been updated either way.
		if(room.length() < 1)
			return setToolTipAndReturn(false,"Disabled: no room entered");
		else
			return updateToolTip();
	}

	RoomMenuAction(ActionRegistry registry)
	{
		super
		(
			"Room"
			,Context.instance.homeIcon
			,"Show a menu of room commands"
			,ActionRegistry.ROOM_MENU_MNEMONIC
		);
		this.registry = registry;
		registry.roomField.getDocument().addDocumentListener(new DocumentChangeListener(this));
	}
}
