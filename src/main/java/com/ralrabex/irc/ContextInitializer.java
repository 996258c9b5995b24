package com.ralrabex.irc;

/**
	Builds the main frame of the context.  Run on the Swing thread
	by the context loader.
 */
class ContextInitializer implements Runnable {
	final ContextLoader owner;

	ContextInitializer(ContextLoader ownerarg) {
		owner = ownerarg;

		// null check on the owner
		owner.getClass();
	}

	public void run() {
		// Uses the shared Context instance, not the loader's context.
		Context.sharedInstance().buildFrame();
	}
}
