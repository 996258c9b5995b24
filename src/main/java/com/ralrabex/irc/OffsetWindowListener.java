package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Moves the event source to (30, 30) when it opens. The source must be a JComponent or the cast
 * throws.
 */
class OffsetWindowListener extends WindowAdapter {
	final FavoritesMenu owner;
   public void windowOpened(WindowEvent e) {
		((JComponent)e.getSource()).setLocation(30, 30);
	}
	OffsetWindowListener(FavoritesMenu m) {
		super();
		owner = m;
	}
}
