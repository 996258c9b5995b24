package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class GetInfoAction extends StatefulAction
{
	String user;
	
	public void actionPerformed2(ActionEvent e)
	{//Bring the info panel to the front to make sure it is visible
		Context.instance.workspace.selectTab(UserInfoPanel.getForNick(user));
		//And do a live fetch
		Context.instance.session.handler.sendGetInfo(user);
	}

	public boolean isEnabled()
	{
		if((user == null) || (user.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no user selected");
		else
			return setToolTipAndReturn(true,"Fetch information about " + user);
	}

	GetInfoAction()
	{
		super
		(
			"Get Info"
			,Context.instance.informIcon
			,null
			,ActionRegistry.GET_INFO_MNEMONIC
		);
		setUser(ActionRegistry.getInstance().selection);
	}

	void setUser(String user)
	{
		this.user = user;
		refreshEnabled();
	}
}
