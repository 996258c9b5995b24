/*
 * Reacts to a change of the selected workspace tab. It refreshes the window menu item, clears the
 * tab's background highlight and points ActionRegistry at the tab's nick or room. It then moves
 * focus to the tab's input field and forwards the tab title to the dynamic content server.
 */
package com.ralrabex.irc;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	final TabbedWorkspacePanel panel;

	TabChangeListener(TabbedWorkspacePanel panel) {
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent evt) {
		MainMenuPanel.getInstance().windowItem.refreshEnabled();
		int index = panel.tabs.getSelectedIndex();
		// With no tab selected (index -1), only the window item refresh above runs.
		if (index < 0) {
			return;
		}
		// Setting the background to null returns the tab to its default color, which clears any
		// activity highlight.
		panel.tabs.setBackgroundAt(index,null);
		ActionRegistry registry = ActionRegistry.getInstance();
		Component comp = panel.tabs.getComponentAt(index);
		String name = panel.tabs.getTitleAt(index);
		if (comp instanceof UserInfoPanel) {
			registry.setNickTarget(name);
		} else if (comp instanceof PrivateChatWindow) {
			registry.setNickTarget(name);
			((PrivateChatWindow) comp).inputPanel.textField.requestFocus();
		} else if (comp instanceof ChatRoomPanel) {
			registry.setRoomTarget(name);
			((ChatRoomPanel) comp).inputPanel.textField.requestFocus();
		} else if (comp instanceof ServerStatusPanel) {
			((ServerStatusPanel) comp).commandField.requestFocus();
		} else if (comp instanceof RoomListPanel) {
			((RoomListPanel) comp).keywordField.requestFocus();
		}
		// then send it down to the server.
		if (null == panel.contentServer || null != panel.contentLoader) {
			return;
		}
		panel.contentServer.setProperty("targetname",name);
	}
}
