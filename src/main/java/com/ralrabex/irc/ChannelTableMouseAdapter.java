package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Performs the context menu and double click join room functionality.
 */
class ChannelTableMouseAdapter extends MouseAdapter {
	final RoomListPanel panel;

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
		int index = panel.roomTable.rowAtPoint(evt.getPoint());
		if (-1 == index) {
			return;
		}
		// Selects the row under the pointer so the action applies to the clicked room, not an
		// older selection.
		panel.roomTable.clearSelection();
		panel.roomTable.addRowSelectionInterval(index,index);
		String roomName = (String) ((Object[]) panel.visibleRooms.elementAt(index))[RoomListPanel.COLUMN_ROOM];
		// A double-click without a popup trigger joins; any other event that got this far shows
		// the context menu.
		if (!popup && clicks == 2) {
			// join
			Context.sharedInstance().session.handler.sendJoin(roomName);
		} else {
			// popup
			ActionRegistry registry = ActionRegistry.getInstance();
			registry.setRoomTarget(roomName);
			registry.roomMenu.show(panel.roomTable,evt.getX(),evt.getY());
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

	ChannelTableMouseAdapter(RoomListPanel panel) {
		this.panel = panel;
	}
}
