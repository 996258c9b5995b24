package com.ralrabex.irc;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
	A runner for the splash screen.
 */
class SplashTask implements Runnable {

	/**
		Shows the splash window and starts its remover.
	 */
	public void run() {
		JWindow window = new JWindow();

		ImageIcon icon = Context.loadIcon("objirc_splash.jpg", "splash");

		JComponent panel = new JLabel(icon);
		panel.setDoubleBuffered(true);

		window.getContentPane().add(panel);
		// The window is sized exactly to the image, with no border.
		window.setSize(icon.getIconWidth(),
			icon.getIconHeight());

		LayoutHelper.centerOnScreen(window);

		// show the window and immediately paint it.
		window.show();
		// Painting right away puts the image on screen without waiting for the repaint queue.
		panel.paintImmediately(0,
			0, icon.getIconWidth(),
			icon.getIconHeight());

		// now use a separate thread to remove the window
		SplashRemover remover = new SplashRemover(window);
		// Removal runs on its own thread so this task returns at once.
		remover.start();
	}
}
