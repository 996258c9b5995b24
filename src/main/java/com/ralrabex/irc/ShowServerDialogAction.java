package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowServerDialogAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		ServerConnectPanel.getInstance();
	}

	public boolean isEnabled() 
	{
		return updateToolTip();
	}

	ShowServerDialogAction(MainMenuPanel menu, String s, Icon icon, String toolTip, int mnemonic) 
	{
		super(s, icon, toolTip, mnemonic);
		this.menu = menu;
	}
}
