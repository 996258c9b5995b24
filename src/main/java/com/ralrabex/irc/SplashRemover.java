/*
 * Sleeps twelve seconds on a daemon thread, then passes a WindowDisposer built with this object,
 * which carries the window, to the Swing event thread.
 */
package com.ralrabex.irc;

import java.awt.Window;

import javax.swing.SwingUtilities;

final class SplashRemover extends Thread { //the splash screen thread

    public void run() {
        try {
            // An interrupt only ends the wait early, and the window step still runs.
            Thread.sleep(12000L);
        } catch (InterruptedException interruptedException) {
        }

        try {
            SwingUtilities.invokeLater(new WindowDisposer(this));
        } catch (Exception exception) {
        }

    }

    SplashRemover(Window window) {
        super("GetRidOfSplash");
        setDaemon(true);
        this.window = window;
    }

    Window window;

}
