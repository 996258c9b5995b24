/*
 * Handles mouse events on the user list table. A double click or a platform popup trigger selects
 * the row under the pointer and makes its nick the action registry's target. A double click that
 * is not a popup trigger opens or reuses a private chat with that nick and selects its tab; a
 * popup trigger shows the user commands menu at the pointer.
 */
package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableRowPopupHandler extends MouseAdapter
{
	final UserListPanel owner;
	
	void handleMouse(MouseEvent e)
	{
		final boolean trigger = e.isPopupTrigger();
		final int clicks = e.getClickCount();
		if (!trigger && clicks != 2) return;
	
		// A point outside all rows gives -1, and the event is then ignored.
		int row = owner.userTable.rowAtPoint(e.getPoint());
		if (-1 == row) return;

		// users is read by the table row index, so its order has to match the table's rows.
		Object[] user = (Object[])owner.users.elementAt(row);
		owner.userTable.clearSelection();
		owner.userTable.addRowSelectionInterval(row,row);

		final String nick = (String)user[UserListPanel.NICK_COLUMN];
		ActionRegistry registry = ActionRegistry.getInstance();
		registry.setNickTarget(nick);
		
		if(!trigger && clicks == 2) {
			PrivateChatWindow window = PrivateChatWindow.getOrCreate(nick,true);
			Context.sharedInstance().workspace.selectTab(window);
		} else {
			registry.userCommandsMenu.show(owner.userTable, e.getX(), e.getY());
		}
	}

	/**
	 * Press, release and click all route to handleMouse because platforms differ in which event
	 * reports the popup trigger. A double click reaches it on press, release and click with a
	 * count of 2, so the open-and-select path can run up to three times.
	 */
	public void mouseClicked(MouseEvent e) {
		handleMouse(e);
	}
	
	public void mousePressed(MouseEvent e) {
		handleMouse(e);
	}
	
	public void mouseReleased(MouseEvent e) {
		handleMouse(e);
	}
	
	TableRowPopupHandler(UserListPanel owner) {
		super();
		this.owner = owner;
	}

}
