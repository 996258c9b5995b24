package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Performs the context menu and double click join room functionality.
 */
class ListMouseAdapter extends MouseAdapter {
	final UserInfoPanel panel;

	/**
	 * Called on click, press and release because platforms differ in which event is the popup
	 * trigger.
	 */
	void handleClick(MouseEvent evt) {
		boolean popup = evt.isPopupTrigger();
		int clicks = evt.getClickCount();
		// A double-click joins once, on its click event, not on its press and release too.
		if (!popup && (clicks != 2 || evt.getID() != MouseEvent.MOUSE_CLICKED)) {
			return;
		}
		// Acts on the current selection rather than the row under the pointer; with nothing
		// selected the event is ignored.
		int index = panel.roomList.getSelectedIndex();
		if (-1 == index) {
			return;
		}
		panel.roomList.clearSelection();
		panel.roomList.setSelectedIndex(index);
		String roomName = (String) panel.roomList.getSelectedValue();
		// A double-click without a popup trigger joins; anything else that got this far shows the
		// context menu.
		if (!popup && clicks == 2) {
			// join
			Context.sharedInstance().session.handler.sendJoin(roomName);
		} else {
			// popup
			ActionRegistry registry = ActionRegistry.getInstance();
			registry.setRoomTarget(roomName);
			registry.roomMenu.show(panel.roomList,evt.getX(),evt.getY());
		}
	}

	public void mouseClicked(MouseEvent evt) {
		handleClick(evt);
	}

	public void mousePressed(MouseEvent evt) {
		handleClick(evt);
	}

	public void mouseReleased(MouseEvent evt) {
		handleClick(evt);
	}

	ListMouseAdapter(UserInfoPanel panel) {
		this.panel = panel;
	}
}
