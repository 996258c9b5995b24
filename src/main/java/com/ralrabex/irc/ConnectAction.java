/*
 * Connects to the server entered in the connect panel. It applies the panel's changes, parses the
 * port, then hides the dialog and hands server and port to the session handler.
 */
package com.ralrabex.irc;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

final class ConnectAction extends StatefulAction
{
	final ServerConnectPanel panel;
	//===================================

	public void actionPerformed2(ActionEvent e)
	{
		panel.applyChanges(true,false);
		Context c = Context.sharedInstance();
		int port;
		try
		{
			port = Integer.valueOf(panel.portField.getText()).intValue();
		}
		catch(NumberFormatException nfe)
		{
			// A non-numeric port such as "66x" beeps, shows the exception text in an error dialog
			// and refocuses the port field, leaving the dialog open.
			Toolkit.getDefaultToolkit().beep();
			c.showConfirmDialog
			(
				panel
				,nfe.toString()
				,"Invalid Port"
				,JOptionPane.DEFAULT_OPTION /*OK*/
				
				,JOptionPane.ERROR_MESSAGE
				,null
				,null
				,null
			);
			panel.portField.requestFocus();
			return;
		}

		panel.dialog.setVisible(false);
		Context.instance.session.handler.connectToServer(panel.serverField.getText(),port,true);
	}

	ConnectAction(ServerConnectPanel panel)
	{
		super
		(
			"OK"
			,Context.instance.tickIcon
			,"Connect to the selected server, save any server changes"
			,ActionRegistry.CONNECT_MNEMONIC
		);
		this.panel = panel;
	}
}
