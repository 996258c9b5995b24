package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class VendorSiteLinkAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		Context.sharedInstance().showURL("http://vendor.example/");
	}

	VendorSiteLinkAction(MainMenuPanel menu, String s, Icon icon, String toolTip, int mnemonic) 
	{
		super(s, icon, toolTip, mnemonic);
		this.menu = menu;
	}
}
