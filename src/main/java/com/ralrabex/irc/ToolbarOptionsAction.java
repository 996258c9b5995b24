/*
 * Shows a popup of check boxes below the toolbar button for switching toolbar items on and off.
 * The menu is built once, on first trigger, from registry.toolbarItems rows holding a flag
 * Integer, a label and an icon. Each box starts checked when its flag bit is set in
 * registry.toolbarFlags, and a ToolbarFlagToggleListener gets the registry and that flag.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

final class ToolbarOptionsAction extends StatefulAction
{
	final ActionRegistry registry;
	//=============================
	JPopupMenu popup;
	//=============================

	public void actionPerformed2(ActionEvent e)
	{
		if(popup == null)
			buildMenu();

		popup.show
		(
			registry.toolbarButton
			,0
			,registry.toolbarButton.getSize().height //after last button
		);
	}

	void buildMenu()
	{
		popup = new JPopupMenu("Configure Toolbar");
		//The contents
		Object[][] items = registry.toolbarItems;
		int flag;

		for(int i = 0; i < items.length; i++)
		{
			flag = ((Integer)items[i][0]).intValue();
			
			if(flag == 1)
				continue;//flag 1 gets no menu item
			
			// With toolbarFlags 6 and flag 2, 6 & 2 is 2, so the box starts checked; with
			// toolbarFlags 4 it starts unchecked.
			boolean selected = (registry.toolbarFlags & flag) != 0;
			String s = (String)items[i][1];
			ImageIcon icon = (ImageIcon)items[i][2];
			JCheckBoxMenuItem cb = (JCheckBoxMenuItem)popup.add(new JCheckBoxMenuItem(s,icon,selected));
			cb.addActionListener(new ToolbarFlagToggleListener(registry,flag));
		}
	}

	public boolean isEnabled()
	{
		return true;
	}

	ToolbarOptionsAction(ActionRegistry registry)
	{
		super
		(
			"Toolbar Options"
			,Context.instance.configToolbarIcon
			,"Configure this toolbar"
			,ActionRegistry.TOOLBAR_OPTIONS_MNEMONIC
		);
		this.registry = registry;
	}
}
