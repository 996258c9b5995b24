/*
 * Provides an applet environment outside a browser. Applets register in a shared list and are
 * looked up by their NAME parameter. Named input streams are kept in a table for applets to
 * exchange. Document requests go to the shared Context, images load through Swing, and status text
 * is dropped. One shared instance is reached through getInstance, and the constructor also sets
 * it.
 */
package com.ralrabex.irc;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class AppletContextImpl
implements java.applet.AppletContext {
	/**
	 * These are attribute names for applet parameters; of them, only NAME is read in this class.
	 */
	public static final String CODEBASE = "CODEBASE";
	public static final String ALIGN = "ALIGN";
	public static final String WIDTH = "WIDTH";
	public static final String HEIGHT = "HEIGHT";
	public static final String NAME = "NAME";
	public static final String HSPACE = "HSPACE";
	public static final String VSPACE = "VSPACE";
	public static final String CODE = "CODE";
	public static final String ALT = "ALT";
	
	/**
	 * Registered applets are kept in the order they were added, and getApplet searches them from
	 * the end.
	 */
	Vector applets = new Vector( );
	
	private Hashtable<String, InputStream> streams = new Hashtable<String, InputStream>( );
	
	/**
	 * Every constructor call sets this field, so a later construction replaces the instance that
	 * getInstance returns.
	 */
	static AppletContextImpl instance;
	
	/**
	 * Creates a new AppletContextImpl object.
	 */
	AppletContextImpl( ) {
		instance = this;
	};
	
	public void addApplet( Applet applet ) {
		applets.addElement( applet );
	}
	
	/**
	 * Walks the list from newest to oldest, so the most recently added applet wins when two share
	 * a NAME. The match ignores case, applets with no NAME parameter are skipped, and null is
	 * returned when nothing matches.
	 */
	public java.applet.Applet getApplet( String attrValue ) {
		Applet applet;
		int i;
		
		for ( i = applets.size( ) - 1; i > -1; i-- ) {
			applet = ( Applet ) applets.elementAt( i );
			String appletParam = applet.getParameter( NAME );
			
			if ( ( appletParam != null ) && appletParam.equalsIgnoreCase( attrValue ) ) {
				return applet;
			}
		}
		
		return null;
	}
	
	public Enumeration getApplets( ) {
		return applets.elements( );
	}
	
	public java.applet.AudioClip getAudioClip( URL url ) {
		try {
			// A failed fetch and content that is not an AudioClip both throw, and both are caught,
			// so either case returns null.
			return ( AudioClip ) url.getContent( );
		} catch ( Exception e ) {
			return null;
		}
	}
	
	public java.awt.Image getImage( URL url ) {
		javax.swing.ImageIcon icon = new javax.swing.ImageIcon( url );
		
		return icon.getImage( );
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static AppletContextImpl getInstance( ) {
		if ( instance != null ) {
			return instance;
		}
		
		return instance = new AppletContextImpl( );
	}
	
	public void removeApplet( Applet applet ) {
		applets.removeElement( applet );
	}
	
	public void showDocument( URL url ) {
		Context.sharedInstance( ).showURL( url.toString( ) );
	}
	
	public void showDocument( URL url, String s ) {
		// The target frame name is ignored, and the URL is shown the same way as in the
		// one-argument form.
		showDocument( url );
	}
	
	/**
	 * Status text is discarded.
	 */
	public void showStatus( String value ) {
	}
	
	/**
	 * A null stream removes the key.
	 */
	public void setStream( String key, InputStream stream ) throws IOException {
		// Hashtable rejects null keys, so a null key throws NullPointerException in either branch.
		if ( stream == null ) {
			streams.remove( key );
		} else {
			streams.put( key, stream );
		}
	}
	
	public InputStream getStream( String key ) {
		return streams.get( key );
	}
	
	public Iterator<String> getStreamKeys( ) {
		return streams.keySet( ).iterator( );
	}
}
