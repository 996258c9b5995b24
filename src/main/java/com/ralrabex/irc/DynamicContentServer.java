/*
 * Contract for pluggable content: the server builds a Swing component, receives its host and
 * property values, and is told to stop. TARGETNAME is one property key.
 */
package com.ralrabex.irc;

import javax.swing.JComponent;

public abstract interface DynamicContentServer {
	public static final String TARGETNAME = "targetname";
	
	public abstract JComponent createComponent( );
	public abstract void setDynamicContentHost( DynamicContentHost host );
	public abstract void setProperty( String propName, Object propVal );
	public abstract void stop( );
}
