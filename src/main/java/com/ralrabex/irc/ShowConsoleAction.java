package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowConsoleAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		RoomListPanel conPanel = RoomListPanel.getInstance();
		Context.instance.workspace.tabs.setSelectedComponent(conPanel);
	}

	ShowConsoleAction(MainMenuPanel menu, String s, Icon icon, String toolTip, int mnemonic) 
	{
		super(s, icon, toolTip, mnemonic);
		this.menu = menu;
	}
}
