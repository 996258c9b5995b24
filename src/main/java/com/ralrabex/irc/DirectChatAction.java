/*
 * Starts a direct (DCC) chat with the selected nick: it opens or reuses that nick's private chat
 * window, requests the DCC chat there and selects its tab. It is disabled for an empty nick, or
 * when that nick's window already has a DCC chat.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class DirectChatAction extends StatefulAction
{
	String nick;//current nick field contents
	/**
	 * Lower-case copy of nick, used as the key into Context.instance.chatWindows so the lookup
	 * ignores case.
	 */
	String lowerNick;
	//=================================

	public void actionPerformed2(ActionEvent e)
	{
		PrivateChatWindow pcw = PrivateChatWindow.getOrCreate(nick,true);
		pcw.requestDccChat(nick);
		Context.instance.workspace.selectTab(pcw);
	}

	public boolean isEnabled()
	{
		if((nick == null) || (nick.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no user selected");

		PrivateChatWindow pcw = (PrivateChatWindow)Context.instance.chatWindows.get(lowerNick);

		if((pcw != null) && (pcw.dccChat != null))
			return setToolTipAndReturn(false,"Disabled: Already in a direct chat with " + nick);

		return setToolTipAndReturn(true,"Start a private chat with " + nick + " without going through the IRC server");
	}

	DirectChatAction()
	{
		super
		(
			"Direct Chat (DCC)"
			,Context.instance.directChatIcon
			,null
			,ActionRegistry.DIRECT_CHAT_MNEMONIC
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
