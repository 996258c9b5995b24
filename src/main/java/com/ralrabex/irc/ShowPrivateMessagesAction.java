package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowPrivateMessagesAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		FileTransferPanel ftPanel = FileTransferPanel.getInstance();
		Context.instance.workspace.tabs.setSelectedComponent(ftPanel);
	}

	ShowPrivateMessagesAction(MainMenuPanel menu, String s, Icon icon, String toolTip, int mnemonic) 
	{
		super(s, icon, toolTip, mnemonic);
		this.menu = menu;
	}
}
