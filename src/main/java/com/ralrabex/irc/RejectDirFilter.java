package com.ralrabex.irc;

import java.io.File;
import java.io.FilenameFilter;

/**
	A filename filter that rejects every file.
 */
class RejectDirFilter implements FilenameFilter {
	final Context context;

	/**
		Accepts nothing.
	 */
	public boolean accept(File dir, String name) {
		// Returns false for every entry, including plain files.
		return false;
	}

	RejectDirFilter(Context contextarg) {
		context = contextarg;
		// Throws NullPointerException for a null context.
		context.getClass();
	}

}
