/*
 * Menu action that brings the file transfer panel forward by selecting its shared instance in the
 * workspace tabs.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowFileTransfersAction extends StatefulAction 
{
	final MainMenuPanel menu;
	//==========================================
	
	public void actionPerformed2(ActionEvent e) 
	{
		// JTabbedPane.setSelectedComponent throws IllegalArgumentException if the panel is not
		// already one of this pane's tabs.
		Context.instance.workspace.tabs.setSelectedComponent(FileTransferPanel.getInstance());
	}

	ShowFileTransfersAction(MainMenuPanel menu, String text, Icon icon, String toolTip, int keyStrokeIndex) 
	{
		super(text, icon, toolTip, keyStrokeIndex);
		this.menu = menu;
	}
}
