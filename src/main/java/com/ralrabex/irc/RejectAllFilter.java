package com.ralrabex.irc;

import java.io.File;
import java.io.FilenameFilter;

/**
	A filename filter that rejects every file.
 */
class RejectAllFilter implements FilenameFilter {
	final Context context;

	/**
		Accepts nothing.
	 */
	public boolean accept(File dir, String name) {
		// Returns false for every entry, so a dialog using this filter lists no files.
		return false;
	}

	RejectAllFilter(Context contextarg) {
		// A null context makes the getClass call below throw NullPointerException.
		context = contextarg;

		// null check on the context
		context.getClass();
	}
}
