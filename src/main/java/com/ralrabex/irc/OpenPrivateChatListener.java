package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens, or brings forward, a private chat with the user of a favorites menu item.
 */
final class OpenPrivateChatListener implements ActionListener {
	final FavoritesMenu owner;
	public void actionPerformed(ActionEvent e) {
		Object[] item = (Object[]) owner.itemsByMenuItem.get(e.getSource());
		Context.instance.workspace.selectTab(PrivateChatWindow.getOrCreate((String) item[1], true));
	}
	OpenPrivateChatListener(FavoritesMenu m) {
		super();
		owner = m;
	}
}
