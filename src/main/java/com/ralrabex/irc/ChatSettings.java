/*
 * Serializable holder for one user's chat preferences: nickname, real name, quit text, input
 * prompt texts, and the log and download directories.
 */
package com.ralrabex.irc;

import java.io.File;

 class ChatSettings implements java.io.Serializable
{
	boolean enabled = true;
	boolean showTimestamps = false;
	
	String nickname = new String("");
	String realName = new String("");
	String quitMessage = new String("");
	String defaultMessage = new String("Type your message here");
	String inputHint = new String("Type your message here");
	
	/**
	 * Both directories start as null; nothing here gives them a default.
	 */
	File logDirectory;
	File downloadDirectory;
	
	ChatSettings() {
		super();
	}

}
