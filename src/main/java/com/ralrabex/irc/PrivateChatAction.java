/*
 * Opens or reuses the private chat window for the selected nick and selects its tab. It is
 * disabled for an empty nick and whenever chatWindows already holds a window for that nick, looked
 * up by its lower-cased form.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class PrivateChatAction extends StatefulAction
{
	String nick;//current nick field contents
	String lowerNick;
	//==============================

	public void actionPerformed2(ActionEvent e)
	{
		Context.instance.workspace.selectTab
		(
			PrivateChatWindow.getOrCreate(nick,true)
		);
	}

	public boolean isEnabled()
	{
		if((nick == null) || (nick.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no user selected");

		PrivateChatWindow pcw = (PrivateChatWindow)Context.instance.chatWindows.get(lowerNick);

		// Any existing window disables this action, whether or not it has a DCC chat.
		if(pcw != null)
			return setToolTipAndReturn(false,"Disabled: Already talking to " + nick);

		return setToolTipAndReturn(true,"Open a window for a private chat with " + nick);
	}

	PrivateChatAction()
	{
		super
		(
			"Chat "
			,Context.instance.speechIcon
			,null
			,ActionRegistry.PRIVATE_CHAT_MNEMONIC
		);
		setNick(ActionRegistry.getInstance().selection);
	}

	void setNick(String nick)
	{
		this.nick = nick;
		this.lowerNick = nick.toLowerCase();
		refreshEnabled();
	}
}
