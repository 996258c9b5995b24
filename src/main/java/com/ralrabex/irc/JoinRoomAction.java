/*
 * Sends a join request for the selected room through the session handler. It is enabled only for a
 * non-empty room that has no open, unparted window in roomWindows.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class JoinRoomAction extends StatefulAction
{
	String lowerRoom;
	String room;//current room field contents
	//==========================
	
	public void actionPerformed2(ActionEvent e)
	{
		Context.instance.session.handler.sendJoin(room);
	}

	public boolean isEnabled()
	{
		if((room == null) || (room.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no room selected");

		//Check if we are in the room
		ChatRoomPanel roomWindow = (ChatRoomPanel)Context.instance.roomWindows.get(lowerRoom);

		// A window that still exists but is marked parted allows joining, so a room left earlier
		// can be entered again.
		if((roomWindow != null) && (!roomWindow.parted))
			return setToolTipAndReturn(false,"Disabled: You are already in this room");	
		else
			return setToolTipAndReturn(true,"Enter " + room);
	}

	JoinRoomAction()
	{
		super
		(
			"Join Room"
			,Context.instance.enterIcon
			,null
			,ActionRegistry.JOIN_ROOM_MNEMONIC
		);
		setRoom(ActionRegistry.getInstance().selection);
	}

	void setRoom(String room)
	{
		this.room = room;
		// Kept lower-cased so the roomWindows lookup in isEnabled matches the room in any case.
		this.lowerRoom = room.toLowerCase();//cached
		refreshEnabled();
	}
}
