/*
 * Extends the content server contract so that properties can be read back, and adds two further
 * property key constants.
 */
package com.ralrabex.irc;

public abstract interface DynamicContentServer2
extends DynamicContentServer {
	public static final String SEVENAMNEWSAPPLET = "SEVENAMNEWSAPPLET";
	public static final String SEVENAMNEWSPARAMETERS = "SEVENAMNEWSPARAMETERS";
	
	public abstract Object getProperty( String propName );
}
