/*
 * Opens a fixed web page through the shared Context when triggered; all display settings pass
 * straight to StatefulAction.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class UndernetLinkAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		Context.sharedInstance().showURL("http://www.nv.us.undernet.org/");
	}

	UndernetLinkAction(MainMenuPanel menu, String text, Icon icon, String toolTip, int keyStrokeIndex) 
	{
		super(text, icon, toolTip, keyStrokeIndex);
		this.menu = menu;
	}
}
