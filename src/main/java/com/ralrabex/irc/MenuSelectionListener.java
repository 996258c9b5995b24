/*
 * Subscribes a NotifyListener to session IRC messages only while the favorites menu is showing.
 * The menu is rebuilt through FavoritesMenu each time it opens. The listener is added on menu
 * select and removed on menu deselect.
 */
package com.ralrabex.irc;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuSelectionListener implements MenuListener {
	IrcEventListener	listener;
	final MainMenuPanel	menuPanel;

	/**
	 * Cancel only clears favoritesMenuOpen; removing the listener is left to menuDeselected.
	 */
	public void menuCanceled (MenuEvent evt) {
		menuPanel.favoritesMenuOpen = false;
	}

	public void menuDeselected(MenuEvent evt) {
		Context.instance.session.removeIRCMessageListener(listener);
	}

	public void menuSelected(MenuEvent evt) {
		menuPanel.favoritesMenuOpen = true;
		JMenu menu = (JMenu) evt.getSource();
		FavoritesMenu.getInstance().setupMenu(menu);
		Context.instance.session.addIRCMessageListener(listener);
	}

	MenuSelectionListener(MainMenuPanel menuPanel) {
		this.menuPanel = menuPanel;
		// The listener is created once, so the add and remove calls act on the same instance.
		listener = new NotifyListener (this);
	}
}
