/*
 * Menu action that brings the room list forward by selecting its shared panel instance in the
 * workspace tabs.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowRoomListAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		// JTabbedPane.setSelectedComponent throws IllegalArgumentException if the panel is not
		// already one of this pane's tabs.
		Context.instance.workspace.tabs.setSelectedComponent(RoomListPanel.getInstance());
	}

	ShowRoomListAction(MainMenuPanel menu, String text, Icon icon, String toolTip, int keyStrokeIndex) 
	{
		super(text, icon, toolTip, keyStrokeIndex);
		this.menu = menu;
	}
}
