/*
 * Starts the application from the command line by calling Context.start and lets any exception it
 * throws end the program.
 */
import com.ralrabex.irc.Context;

public final class Objirc
{
	public static void main( String args[ ] ) throws Exception
	{
		Context.start( );
	}
	
}
