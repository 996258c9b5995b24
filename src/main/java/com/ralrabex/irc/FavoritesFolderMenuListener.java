/*
 * Rebuilds the submenu from the folder that the owning FavoritesMenu maps to it; deselecting or
 * cancelling the menu does nothing.
 */
package com.ralrabex.irc;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Fills a favorites folder submenu afresh each time it opens.
 */
final class FavoritesFolderMenuListener implements MenuListener {
	final FavoritesMenu owner;
	public void menuSelected(MenuEvent e) {
		JMenu menu = (JMenu) e.getSource();
		// The submenu is cleared first, so items from the previous opening do not remain beside
		// the new ones.
		menu.removeAll();
		owner.populateMenu(menu, owner.folderByMenu.get(menu));
	}
	public void menuDeselected(MenuEvent e) {
	}
	public void menuCanceled(MenuEvent e) {
	}
	FavoritesFolderMenuListener(FavoritesMenu m) {
		super();
		owner = m;
	}
}
