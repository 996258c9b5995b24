/*
 * Looks up the clicked item's entry in the owning FavoritesMenu and sends a join for the room name
 * held in the entry's second slot.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Joins the room of a favorites menu item.
 */
final class JoinMenuListener implements ActionListener {
	final FavoritesMenu owner;
	public void actionPerformed(ActionEvent e) {
		Object[] item = (Object[]) owner.itemsByMenuItem.get(e.getSource());
		Context.instance.session.handler.sendJoin((String) item[1]);
	}
	JoinMenuListener(FavoritesMenu m) {
		super();
		owner = m;
	}
}
