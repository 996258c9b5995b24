/*
 * Shows a context menu with Plain and Flash display-mode actions over a MessageView whenever a
 * mouse event is the platform's popup trigger.
 */
package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMouseListener extends MouseAdapter {
	final MessageView owner;
	
	void showPopupMenu( MouseEvent e ) {
		// Press, release and click all reach this check because platforms differ in which of them
		// is the popup trigger. Events that are not the trigger are ignored.
		if ( !e.isPopupTrigger( ) )
			return;
		
		JPopupMenu popupMenu = new JPopupMenu( "Menu Options" );
		popupMenu.add( new PlainModeAction( this, "Plain" ) );
		popupMenu.add( new GraphicalModeAction( this, "Flash" ) );
		
		// The menu is anchored to the plain text area when one exists, and otherwise to the rich
		// pane's text component. The event's own coordinates are reused as the menu position.
		if ( owner.textArea != null )
			popupMenu.show( owner.textArea, e.getX( ), e.getY( ) );
		else
			popupMenu.show( owner.richPane.textPane, e.getX( ), e.getY( ) );
	}
	
	public void mouseClicked( MouseEvent e ) {
		showPopupMenu( e );
	}
	
	public void mousePressed( MouseEvent e ) {
		showPopupMenu( e );
	}
	
	public void mouseReleased( MouseEvent e ) {
		showPopupMenu( e );
	}
	
	
	PopupMouseListener( MessageView owner ) {
		super( );
		this.owner = owner;
		
	}
}
