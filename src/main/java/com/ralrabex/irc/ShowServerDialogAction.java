/*
 * Triggering calls ServerConnectPanel.getInstance and ignores the result, so showing the connect
 * dialog rests on that call; enabled state comes from updateToolTip.
 */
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

	ShowServerDialogAction(MainMenuPanel menu, String text, Icon icon, String toolTip, int keyStrokeIndex) 
	{
		super(text, icon, toolTip, keyStrokeIndex);
		this.menu = menu;
	}
}
