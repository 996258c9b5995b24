package com.ralrabex.irc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

final class SendFileAction extends StatefulAction
{
	String user;
	//===================================

	public void actionPerformed2(ActionEvent e)
	{//Show an open files dialog 
		Context c = Context.instance;
		//Get a handle on the preferred download directory
		ChatSettings options = (ChatSettings)c.getProperty("options");
		File dir = options.downloadDirectory;
		Component parent = (Component)e.getSource();
		
		if(parent == null)
			parent = ActionRegistry.getInstance().toolBar;
		
		File[] files = c.chooseFiles	
		(
			parent
			,"Select files to send to " + user
			,dir
			,JFileChooser.FILES_ONLY
			,true
			,"Send"
		);
		
		if(files.length < 1)
			return;//nothing selected
		//Save the current directory as the new default download directory
		options.downloadDirectory = new File(files[0].getParent());
		//Store the modified options again
		c.setProperty("options",options,true);
		//Start a new transfer
		for(int i = files.length -1; i > -1; i--)
			FileTransferPanel.getInstance().offerFile(user,files[i]);
	}

	public boolean isEnabled()
	{
		if((user == null) || (user.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no user selected");
		else
			return setToolTipAndReturn(true,"Offer a file to " + user);
	}

	SendFileAction()
	{
		super
		(
			"Send File..."
			,Context.instance.folderInIcon
			,null
			,ActionRegistry.SEND_FILE_MNEMONIC
		);
		setUser(ActionRegistry.getInstance().selection);
	}

	void setUser(String user)
	{
		this.user = user;
		refreshEnabled();
	}
}
