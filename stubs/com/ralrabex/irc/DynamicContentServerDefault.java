package com.ralrabex.irc;

import java.applet.Applet;
import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A stand-in for the remote content host's banner class. The real class comes only from the ad
 * content jar on the content host, which cannot be had, yet DynamicContentLoaderThread loads this
 * name and Test constructs it. ZipClassLoader asks the system class loader first, so this plain
 * class is the one used once the jar at the content URL can be read. It shows a placeholder label
 * and presets an empty applet with its parameters, so ComponentLoader can launch it.
 */
public class DynamicContentServerDefault
implements DynamicContentServer2 {
	private Hashtable properties = new Hashtable( );
	private DynamicContentHost host;
	
	public DynamicContentServerDefault( ) {
		Hashtable parameters = new Hashtable( );
		parameters.put( "WIDTH", "10" );
		parameters.put( "HEIGHT", "10" );
		properties.put( SEVENAMNEWSAPPLET, new Applet( ) );
		properties.put( SEVENAMNEWSPARAMETERS, parameters );
	}
	
	public JComponent createComponent( ) {
		JLabel banner = new JLabel( "Advertisement", JLabel.CENTER );
		banner.setOpaque( true );
		banner.setBackground( Color.white );
		return banner;
	}
	
	public void setDynamicContentHost( DynamicContentHost host ) {
		this.host = host;
	}
	
	/**
	 * A null value removes the property.
	 */
	public void setProperty( String propName, Object propVal ) {
		if ( propVal == null ) {
			properties.remove( propName );
		} else {
			properties.put( propName, propVal );
		}
	}
	
	public Object getProperty( String propName ) {
		return properties.get( propName );
	}
	
	public void stop( ) {
	}
}
