/*
 * Defines debug message levels and the entry points for logging and assertions, and both debug
 * flags are compiled as false. Every logging method has an empty body, initialize returns null,
 * and assertMsg returns true whatever it is given. Calls into this class therefore change no state
 * and produce no output.
 */
package com.ralrabex.irc;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public final class Debug
{
	public final static boolean bDebug = false;
	public final static boolean bDoAssertDlg = false;
	
	//msg types
	public static final int TIMING = 1, INFO = 2, KEYINFO = 4, BAD = 8, FATAL = 16;
	
	//output and formatting
	static OutputStream logStream;
	static PrintWriter logWriter;
	static StringWriter logBuffer;
	static RandomAccessFile logFile;
	
	// Debug output is disabled; these methods do nothing.
	public static OutputStreamHolder initialize( boolean saveToBuffer )
	{
		// Callers get null here, so they cannot use the result as a holder.
		return null;
	}
	
	public static synchronized void msg( int level, String s )
	{
	}
	
	public static synchronized void msg( int level, Throwable e )
	{
	}
	
	public static synchronized void msg( int level, String s, Throwable e )
	{
	}
	
	private static synchronized void log( int level, Throwable e, String s )
	{
	}
	
	public static boolean assertMsg( boolean test, Throwable t )
	{
		return true;
	}
	
}
