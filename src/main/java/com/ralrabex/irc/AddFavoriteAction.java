/*
 * Adds the selected user to the favorites menu when triggered. isEnabled allows this only for a
 * non-empty user, and setUser stores the name before calling refreshEnabled.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class AddFavoriteAction extends StatefulAction
{
	final ActionRegistry registry;
	//===========================
	String user;

	public void actionPerformed2(ActionEvent e)
	{
		FavoritesMenu.getInstance().addUserFavorite(user);
	}

	public boolean isEnabled()
	{
		// A null or empty user, as from an empty nick field, gives false with a reason text
		// instead of an add prompt.
		if((user == null) || (user.length() < 1))
			return setToolTipAndReturn(false,"Disabled: no user selected");
		else
			return setToolTipAndReturn(true,"Add " + user + " to favorites");
	}

	AddFavoriteAction(ActionRegistry registry)
	{
		super
		(
			"Add user to favorites"
			,Context.instance.newFavouriteIcon
			,null
			,ActionRegistry.ADD_FAVORITE_MNEMONIC
		);
		this.registry = registry;
	}

	void setUser(String user)
	{
		this.user = user;
		refreshEnabled();
	}
}
