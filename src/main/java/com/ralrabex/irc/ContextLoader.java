package com.ralrabex.irc;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
	Loads the context's properties and images, creates the IRC session
	and then builds the main frame on the Swing thread.
 */
final class ContextLoader implements Runnable {
	final Context context;

	ContextLoader(Context contextarg) {
		context = contextarg;

		// null check on the context
		context.getClass();
	}

	public void run() {
		// pick values from the default table.
		context.initDefaults();

		// go looking for the saved properties
		try {
			// The properties file path comes from the shared instance's homeFile.
			Context real = Context.sharedInstance();
			FileInputStream propertyStream = new FileInputStream(
				real.homeFile("Objirc.properties"));

			ObjectInputStream objectStream
				= new ObjectInputStream(propertyStream);

			// Any failure, such as a missing file or an unexpected type, is logged and leaves
			// properties unchanged.
			context.properties = (Hashtable) objectStream.readObject();

			// clean up the resources to the streams in the data file
			propertyStream.close();
			objectStream.close();
		} catch (Exception io) {
			Debug.msg(Debug.BAD, "Failed Reading Properties", io);
		}

		// no saved properties: fall back to the defaults
		if (context.properties == null) {
			// With nothing saved, the defaults are applied and advanced mode is switched on.
			context.setProperties(Context.defaultProperties, true);
			context.advancedMode = true;
		}

		// now load up the images
		context.loadImages();

		// create the IRC session
		context.session = new IrcClient();

		ContextInitializer swingInitializer = new ContextInitializer(this);
		try {
			// Blocks until buildFrame has run. Images and the session must already exist by then,
			// and any exception from the call is dropped.
			SwingUtilities.invokeAndWait(swingInitializer);
		} catch (Exception timing) {
		}
	}
}
