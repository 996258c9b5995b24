/*
 * Reconnects to the last server, read from the Context properties "l" and "m" as a host string and
 * an Integer port; if either is missing it does nothing. It is disabled while the session socket
 * is open.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class RejoinServerAction extends StatefulAction
{
	public void actionPerformed2(ActionEvent e)
	{
		Context c = Context.instance;
		String server = (String)c.getProperty("l");

		if(server == null)
			return;

		Integer port = (Integer)c.getProperty("m");

		if(port == null)
			return;

		Context.instance.session.handler.connectToServer(server,port.intValue(),true);
	}

	public boolean isEnabled()
	{
		if(Context.instance.session.isSocketOpen())
			return setToolTipAndReturn(false,"Disabled: already connected");
		else
			return updateToolTip();
	}

	RejoinServerAction()
	{
		super
		(
			"Re-join Last Server"
			,Context.instance.plugIcon
			,"Rejoin the server you connected to last"
			,ActionRegistry.REJOIN_SERVER_MNEMONIC
		);
	}

}
