package com.ralrabex.irc;

/**
	Selection modes for choosing files.
 */
final class FileSelectionMode {
	/**
	 * These values equal JFileChooser's FILES_ONLY (0), DIRECTORIES_ONLY (1) and
	 * FILES_AND_DIRECTORIES (2).
	 */
	public static final int DIRECTORIES_ONLY = 1;
	public static final int FILES_ONLY = 0;

	public static final int FILES_AND_DIRECTORIES = 2;
}
