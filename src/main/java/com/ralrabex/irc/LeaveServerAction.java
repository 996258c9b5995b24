/*
 * Sends a quit message and disconnects the session, but only while its socket is open; enabled
 * state and tool tip come from updateToolTip with the connectedState source set in the
 * constructor.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class LeaveServerAction extends StatefulAction
{
	public void actionPerformed2(ActionEvent e)
	{
		IrcClient s = Context.instance.session;

		if(s.isSocketOpen())
		{
			s.handler.sendQuit();
			Context.instance.session.disconnect();
		}
	}

	public boolean isEnabled()
	{
		return updateToolTip();
	}

	LeaveServerAction()
	{
		super
		(
			"Leave Server"
			,Context.instance.unplugIcon
			,"Disconnect from this server (terminates any private chats)"
			,ActionRegistry.LEAVE_SERVER_MNEMONIC
		);
		setSource(ActionRegistry.getInstance().connectedState);
	}
}
