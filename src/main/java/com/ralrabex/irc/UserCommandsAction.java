/*
 * Shows the user command menu just below the user button. Its isEnabled also syncs state: it reads
 * the nick field and pushes the text to both user labels and to the setters of the info, private
 * chat, direct chat, send file, kick and add-favorite actions. The constructor registers a
 * DocumentChangeListener on the nick field's document.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class UserCommandsAction extends StatefulAction
{
	final ActionRegistry registry;
	//=================================

	public void actionPerformed2(ActionEvent e)
	{
		registry.userCommandsMenu.show
		(
			registry.userButton
			,0
			,registry.userButton.getSize().height //after last button
		);
	}

	public boolean isEnabled()
	{//Update all the user commands menu items
		String nick = registry.nickField.getText();
		registry.userLabel.setText(nick);
		registry.userTitleLabel.setText(nick);
		registry.getInfoAction.setUser(nick);
		registry.privateChatAction.setNick(nick);
		registry.directChatAction.setNick(nick);
		registry.sendFileAction.setUser(nick);
		registry.kickAction.setUser(nick);
		registry.addFavoriteAction.setUser(nick);
		// Enabled only for a non-empty nick; the other user actions have already been updated
		// either way.
		if(nick.length() < 1)
			return setToolTipAndReturn(false,"Disabled: no nickname entered");
		else
			return updateToolTip();
	}

	UserCommandsAction(ActionRegistry registry)
	{
		super
		(
			"User Commands"
			,Context.instance.userIcon
			,"Show a menu of user commands"
			,ActionRegistry.USER_COMMANDS_MNEMONIC
		);
		this.registry = registry;
		registry.nickField.getDocument().addDocumentListener(new DocumentChangeListener(this));
	}
}
