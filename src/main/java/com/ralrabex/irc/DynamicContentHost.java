/*
 * Property store that a dynamic content server uses to read and write values by string key.
 */
package com.ralrabex.irc;

public abstract interface DynamicContentHost {
	public abstract Object getProperty( String prop );
	public abstract void setProperty( String key, Object value );
	
}
