/*
 * Serializable holder with the same preference fields as ChatSettings, field for field, and the
 * same default values.
 */
package com.ralrabex.irc;

import java.io.File;

 class ChatSettingsBackup implements java.io.Serializable
{
	/**
	 * Defaults match ChatSettings: enabled on, timestamps off, empty names and quit text.
	 */
	boolean enabled = true;
	boolean showTimestamps = false;
	
	String nickname = new String("");
	String realName = new String("");
	String quitMessage = new String("");
	String defaultMessage = new String("Type your message here");
	String inputHint = new String("Type your message here");
	
	File logDirectory;
	File downloadDirectory;
	
	ChatSettingsBackup() {
		super();
	}

}
