/*
 * Opens help.htm, as resolved by the context's homeFile, by passing its string form to showURL;
 * the text, icon, tooltip and key index go to StatefulAction.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class HelpContentsAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		Context c = Context.sharedInstance();
		c.showURL(c.homeFile("help.htm").toString());
	}

	HelpContentsAction(MainMenuPanel menu, String text, Icon icon, String toolTip, int keyStrokeIndex) 
	{
		super(text, icon, toolTip, keyStrokeIndex);
		this.menu = menu;
	}
}
