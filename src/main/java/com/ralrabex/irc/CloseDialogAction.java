/*
 * Hides the dialog held by the given button panel when triggered; text, icon, tool tip and key
 * index pass unchanged to StatefulAction.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class CloseDialogAction extends StatefulAction 
{
	final DialogButtonPanel panel;
	//=======================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		panel.dialog.setVisible(false);
	}

	CloseDialogAction(DialogButtonPanel panel, String text, Icon icon, String toolTip, int keyStrokeIndex) 
	{
		super(text, icon, toolTip, keyStrokeIndex);
		this.panel = panel;
	}
}
