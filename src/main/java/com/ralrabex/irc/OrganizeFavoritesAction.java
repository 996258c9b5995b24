/*
 * Shows the favorites folder from the favorites menu so the user can rearrange entries; isEnabled
 * returns true, so it is never disabled.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class OrganizeFavoritesAction extends StatefulAction
{
	final ActionRegistry registry;
	//=================================

	public void actionPerformed2(ActionEvent e)
	{
		FavoritesMenu.getInstance().showFavoritesFolder();
	}

	public boolean isEnabled()
	{
		return true;
	}

	OrganizeFavoritesAction(ActionRegistry registry)
	{
		super
		(
			"Organize your favorites"
			,Context.instance.folderIcon
			,"Use drag and drop to put your favorites somewhere handy"
			,ActionRegistry.ORGANIZE_FAVORITES_MNEMONIC
		);
		this.registry = registry;
	}
}
