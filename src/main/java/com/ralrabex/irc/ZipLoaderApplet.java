package com.ralrabex.irc;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.zip.ZipInputStream;

/** A test applet that demonstrates how to use the ZipLoader
 */
final class ZipLoaderApplet
extends java.applet.Applet {
	private Image image;
	private ImageLoader imageLoader;
	/**
	 * Set by the constructor and supplies the zip stream to the button handler.
	 */
	final ImageLoader zipLoader;
	protected Button zipButton;
	private MouseClickHandler buttonListener;
	
	/**
	 * Builds the UI once the applet has its peer. The null layout keeps the button at these
	 * absolute bounds.
	 */
	public void addNotify( ) {
		super.addNotify( );
		
		setLayout( null );
		setBackground( Color.white );
		
		// Add the zip button
		zipButton = new Button( "Zip Load!" );
		zipButton.setBounds( 10, 10, 92, 32 );
		add( zipButton );
		buttonListener = new MouseClickHandler( this );
		zipButton.addMouseListener( buttonListener );
		// Created alongside the button, so it exists before any click can reach the handler.
		imageLoader = new ImageLoader( );
		
	}
	
	protected void onZipButtonClicked( java.awt.event.MouseEvent e ) {
		// Load an image using the zip input stream
		try {
			// Now get the zip input stream
			java.net.URL u = new java.net.URL( getCodeBase( ).toString( ) + "resource.zip" );
			ZipInputStream zipStream = zipLoader.getZipInputStream( u );
			image = imageLoader.getImage( "terminator.jpg", zipStream );
			repaint( );
		} catch ( java.net.MalformedURLException m ) {
		}
	}
	
	ZipLoaderApplet( ImageLoader zipLoader ) {
		super( );
		this.zipLoader = zipLoader;
		
	}
	
	public void paint( Graphics g ) {
		// Draw the image if we have one
		if ( image != null ) {
			g.drawImage( image, 0, 0, this );
		}
	}
	
	/**
	 * Skips the default background clear, so paint draws over the old contents without flicker.
	 */
	public void update( Graphics g ) {
		paint( g );
	}
}
