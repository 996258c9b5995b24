/*
 * Collects standalone experiments: AWT and Swing frames, a directory chooser, a CHAT request
 * parsed into address bytes and port, an in-place random shuffle, and class loading from a remote
 * jar. main runs only the allocation frame test, queued on the event dispatch thread. Results are
 * kept in locals, and exceptions from the Swing and loader tests are swallowed.
 */
package com.ralrabex.irc;

import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Ad hoc test routines.
 */
public final class Test {
	static Random random = new Random( );
	
	void reset( ) {
	}
	
	static void printArrayDimensions( ) {
		int[][] c = {
			{
				1, 2, 3
			}
		};
		
		// For this array k is 1 (the number of rows) and l is 3 (the length of the first row).
		int k = c.length;
		int l = c[0].length;
	}
	
	void createFrame( ) {
		Frame f = new Frame( "AWT Test" );
		f.addWindowListener( new ExitOnCloseListener( this ) );
		f.add( "Center", new Label( "Test" ) );
		
		// The frame is packed and repainted but never made visible.
		f.pack( );
		f.validate( );
		f.repaint( );
	}
	
	static void runSwingTest1( ) {
		// This creates an event dispatch thread
		try {
			SwingUtilities.invokeLater( new DemoFrameRunner( ) );
		} catch ( Exception e ) {
		}
	}
	
	static void runSwingTest2( ) {
		// This creates an event dispatch thread
		try {
			SwingUtilities.invokeLater( new AllocationTestFrame( ) );
		} catch ( Exception e ) {
		}
	}
	
	static void showDirectoryChooser( ) {
		Context.sharedInstance( ).chooseFiles(
		null,
		"Choose a Default Download Directory",
		new File( "junk" ),
		JFileChooser.DIRECTORIES_ONLY,
		false,
		"OK"
		);
		
	}
	
	static void showSwingFrame( ) {
		JFrame f = new JFrame( "JFC Test" );
		f.addWindowListener( new WindowCloseAdapter( ) );
		f.getContentPane( ).add( TabbedWorkspacePanel.getInstance( ), "Center" );
		// The content pane's BorderLayout holds one component per region, so each add to Center
		// replaces the previous one and only the server status panel remains.
		f.getContentPane( ).add( RoomListPanel.getInstance( ), "Center" );
		f.getContentPane( ).add( ServerStatusPanel.getInstance( ), "Center" );
		
		f.pack( );
		f.show( );
	}
	
	static void parseChatCommand( ) {
		// Splits on single spaces into the command word, a type word, a decimal address and a
		// port.
		StringTokenizer st = new StringTokenizer( "CHAT chat 3412094006 2257", " ", false );
		
		if ( !st.hasMoreTokens( ) )
			return;
		
		if ( st.nextToken( " " ).equals( "CHAT" ) ) {
			st.nextToken( );
			
			String s = st.nextToken( );
			// The address text is larger than the int range, so intValue wraps it, and the result
			// is sign-extended into the long. The shifts below read only the low 32 bits, so the
			// four bytes still come out intact.
			long addr = new Long( s ).intValue( );
			
			// Each shift and mask takes one byte, most significant first, to give the four
			// dotted-quad parts.
			int a1 = ( int ) ( addr >> 24 ) & 0xFF;
			int a2 = ( int ) ( addr >> 16 ) & 0xFF;
			int a3 = ( int ) ( addr >> 8 ) & 0xFF;
			int a4 = ( int ) ( addr ) & 0xFF;
			
			String portText = st.nextToken( );
			
			int port = new Integer( portText ).intValue( );
			
			String addy = s + "" + a1 + "" + a2 + "" + a3 + "" + a4 + "" + portText + "" + port;
		}
	}
	
	public static void main( String[] args ) throws Exception {
		runSwingTest2( );
	}
	
	/**
	 * Shuffles array[start..end) in place, with end exclusive, by swapping each element at upTo
	 * with a random slot from start to upTo. endMax stays equal to upTo - start + 1. Example: with
	 * start 0 and end 3, position 1 swaps with 0 or 1, then position 2 swaps with 0, 1 or 2.
	 */
	public static void randomShuffle( Object[] array, int start, int end ) {
		int upTo, endMax = 2;
		
		if ( start == end )
			return;
		
		// Randomly transpose one element at a time
		for ( upTo = start + 1 ; upTo != end ; ++upTo, ++endMax ) {
			int index = start + Math.abs( random.nextInt( ) ) % endMax;
			Object temp = array[ upTo ];
			array[ upTo ] = array[ index ];
			array[ index ] = temp;
		}
	}
	
	static void createDynamicContentServers( ) {
		// Constructs twenty default content servers and keeps no reference to them.
		for ( int i = 0 ; i < 20 ; i++ ) {
			new DynamicContentServerDefault( );
		}
	}
	
	static final void printAddress( InetAddress addr ) {
		// getAddress returns a byte array, so string concatenation inserts the array's identity
		// text rather than its bytes.
		Debug.msg( Debug.TIMING, new Throwable(
		"Address: " + ( addr.getAddress( ) ) + "\n" +
		"Host Name: " + addr.getHostName( ) + "\n" +
		"Address: " + addr.getHostAddress( )
		) );
	}
	
	Test( ) throws Exception {
	}
	
	public static void testZipLoader( ) {
		try {
			// Loads the named class through ZipClassLoader from a jar at a fixed URL and creates
			// an instance, and any failure is swallowed.
			new ZipClassLoader( new URL( "http://content.example/data/DynamicContent.jar" ) )
			.loadClass( "com.ralrabex.dynamic.ZipLoaderTest", true )
			.newInstance( );
		} catch ( Exception t ) {
		}
	}
}
