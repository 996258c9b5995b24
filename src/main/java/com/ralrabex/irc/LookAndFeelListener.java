/*
 * Switches the application's look and feel when a radio menu item is chosen. The item's text is
 * matched against the names of the installed looks, and the matching class is applied. Then every
 * known window is refreshed: the main window, the toolbar, and the options, connect and
 * channel-settings dialogs that exist. The look is applied under a wait cursor.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

final class LookAndFeelListener implements ItemListener {
	final MainMenuPanel menuPanel;

	public void itemStateChanged(ItemEvent evt) {
		JRadioButtonMenuItem item = (JRadioButtonMenuItem) evt.getSource();
		// A radio group fires both a deselect event and a select event; only the newly selected
		// item acts.
		if (!item.isSelected()) {
			return;
		}
		String title = item.getText();
		UIManager.LookAndFeelInfo look[] = UIManager.getInstalledLookAndFeels();
		for(int i = look.length-1;i>-1;i--) {
			// Matching is done by display name, so the menu item text must equal
			// LookAndFeelInfo.getName exactly.
			if (!title.equals(look[i].getName())) {
				continue;
			}
			Context ctx = Context.sharedInstance();
			Component main = ctx.getWindow();
			main.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				UIManager.setLookAndFeel(look[i].getClassName());
				SwingUtilities.updateComponentTreeUI(Context.sharedInstance().getWindow());
				SwingUtilities.updateComponentTreeUI(ActionRegistry.getInstance().toolBar);
				main.invalidate();
				// The dialogs are created lazily and stay null until first opened, so each one is
				// refreshed only if it exists. Packing resizes each dialog to the new look's
				// component sizes.
				if (null != ctx.optionsDialog) {
					SwingUtilities.updateComponentTreeUI(ctx.optionsDialog.dialog);
					ctx.optionsDialog.dialog.invalidate();
					ctx.optionsDialog.dialog.pack();
				}
				if (null != ctx.serverConnectPanel) {
					SwingUtilities.updateComponentTreeUI(ctx.serverConnectPanel.dialog);
					ctx.serverConnectPanel.dialog.invalidate();
					ctx.serverConnectPanel.dialog.pack();
				}
				if (null != ctx.channelSettings) {
					SwingUtilities.updateComponentTreeUI(ctx.channelSettings.dialog);
					ctx.channelSettings.dialog.invalidate();
					ctx.channelSettings.dialog.pack();
				}
				// Each chat room tab has watchTab called again on the tab pane after the component
				// tree UI update.
				for(int j = Context.instance.workspace.tabs.getTabCount()-1;j>-1;j--) {
					if (Context.instance.workspace.tabs.getComponentAt(j) instanceof ChatRoomPanel) {
						((ChatRoomPanel) (Context.instance.workspace.tabs.getComponentAt(j))).watchTab(Context.instance.workspace.tabs);
					}
				}
				main.validate();
			} catch (Exception e) {
				// A look that fails to load has its menu item disabled, so it cannot be chosen
				// again.
				item.setEnabled(false);
				Debug.msg(Debug.BAD,"Could not set look and feel",e);
			} finally {
				// The finally block restores the default cursor on both success and failure.
				main.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	LookAndFeelListener(MainMenuPanel menuPanel) {
		this.menuPanel = menuPanel;
	}
}
