/*
 * Window adapter built with a FavoritesMenu; it acts only on windowOpened, which fires the first
 * time a window is shown.
 */
package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Moves the opened window to (30, 30).
 */
class OffsetWindowListener extends WindowAdapter {
	final FavoritesMenu owner;
   public void windowOpened(WindowEvent e) {
		e.getWindow().setLocation(30, 30);
	}
	OffsetWindowListener(FavoritesMenu m) {
		super();
		owner = m;
	}
}
