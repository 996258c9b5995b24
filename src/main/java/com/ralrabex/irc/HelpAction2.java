package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class HelpAction2 extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		Context c = Context.sharedInstance();
		c.showURL(c.homeFile("help.htm").toString());
	}

	HelpAction2(MainMenuPanel menu, String s, Icon icon, String toolTip, int mnemonic) 
	{
		super(s, icon, toolTip, mnemonic);
		this.menu = menu;
	}
}
