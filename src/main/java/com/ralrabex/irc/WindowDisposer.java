package com.ralrabex.irc;

/**
	Disposes the window of a splash remover.
 */
class WindowDisposer implements Runnable {
	final SplashRemover owner;

	WindowDisposer(SplashRemover ownerarg) {
		owner = ownerarg;

		// null check on the owner
		owner.getClass();
	}

	public void run() {
		// Reads owner.window when the task runs, not when it is constructed.
		owner.window.dispose();
	}
}
