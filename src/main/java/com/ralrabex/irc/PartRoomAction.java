/*
 * Leaves the selected room through ChatRoomPanel.leaveRoom, passing false as its second argument.
 * It is enabled only when roomWindows holds a window for the room that is not yet marked parted.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class PartRoomAction extends StatefulAction
{
	String lowerRoom;
	//============================

	public void actionPerformed2(ActionEvent e)
	{
		ChatRoomPanel.leaveRoom(lowerRoom,false);
	}

	public boolean isEnabled()
	{
		if((lowerRoom == null) || (lowerRoom.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no room selected");

		ChatRoomPanel roomWindow = (ChatRoomPanel)Context.instance.roomWindows.get(lowerRoom);

		if(roomWindow == null)
			return setToolTipAndReturn(false,"Disabled: Room not joined");
		else if(roomWindow.parted)
			return setToolTipAndReturn(false,"Disabled: You have already left room");
		else
			return setToolTipAndReturn(true,"Leave " + lowerRoom);
	}

	PartRoomAction()
	{
		super
		(
			"Part Room"
			,Context.instance.exitIcon
			,null
			,ActionRegistry.PART_ROOM_MNEMONIC
		);
		setRoom(ActionRegistry.getInstance().selection);
	}

	void setRoom(String room)
	{
		// Only the lower-cased name is kept, so it serves both as the roomWindows key and as the
		// text in the tool tip.
		lowerRoom = room.toLowerCase();
		refreshEnabled();
	}


}
