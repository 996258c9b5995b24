package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects to the server of a favorites menu item, on port 6667 when the favorite names none.
 */
final class ConnectMenuListener implements ActionListener {
	final FavoritesMenu owner;
	public void actionPerformed(ActionEvent e) {
		Object[] item = (Object[]) owner.itemsByMenuItem.get(e.getSource());
		int port = (item[2] == null) ? 6667 : Integer.parseInt((String) item[2]);
		Context.instance.session.handler.connectToServer((String) item[1], port, true);
	}
	ConnectMenuListener(FavoritesMenu m) {
		super();
		owner = m;
	}
}
