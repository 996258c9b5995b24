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

	CloseDialogAction(DialogButtonPanel panel, String s, Icon icon, String toolTip, int mnemonic) 
	{
		super(s, icon, toolTip, mnemonic);
		this.panel = panel;
	}
}
