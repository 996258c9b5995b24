package com.ralrabex.irc;

import java.io.File;
import java.io.FilenameFilter;

/**
	A filename filter that rejects directories.
 */
class RejectDirFilter implements FilenameFilter {
	final Context context;

	/**
		Accepts plain files.
	 */
	public boolean accept(File dir, String name) {
		return !new File(dir, name).isDirectory();
	}

	RejectDirFilter(Context contextarg) {
		context = contextarg;
		// Throws NullPointerException for a null context.
		context.getClass();
	}

}
