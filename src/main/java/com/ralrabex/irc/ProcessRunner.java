package com.ralrabex.irc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.SwingUtilities;

/**
	Runs an external command and reports any error output to the user
	in a dialog box.
 */
final class ProcessRunner implements Runnable {
	String command, dialogHeader, dialogTitle;

	/**
		Initializing constructor.
	 */
	ProcessRunner(String commandarg, String dialogTitlearg, String dialogHeaderarg) {
		command = commandarg;
		dialogTitle = dialogTitlearg;
		dialogHeader = dialogHeaderarg;
	}

	/**
		Active method here.
	 */
	public void run() {
		// anything goes wrong, we get an exception
		try {
			// exec(String) splits the command on whitespace, so an argument containing spaces
			// cannot be kept together by quoting.
			Process process = Runtime.getRuntime().exec(command);
			// Standard output is collected on its own thread while the error output is read
			// here, so neither pipe fills up and blocks the command.
			ByteArrayOutputStream outCollected = new ByteArrayOutputStream();
			Thread outReader = new Thread(() -> {
				try { process.getInputStream().transferTo(outCollected); } catch (IOException e) { }
			});
			outReader.start();

			// check err stream
			InputStream errStream = new ByteArrayInputStream(process.getErrorStream().readAllBytes());

			// wait for termination
			process.waitFor();
			outReader.join();

			// Nothing is reported unless the process wrote to its error stream, whatever its exit
			// code.
			if (errStream == null || errStream.available() < 1) { return; }

			// pull out the error stuff
			byte[] errBytes = new byte[errStream.available()];
			// Standard output is only shown when there is error output.
			InputStream outStream = new ByteArrayInputStream(outCollected.toByteArray());
			byte[] outBytes = new byte[outStream.available()];

			// pull out the response
			int errCount = errStream.read(errBytes);
			int outCount = outStream.read(outBytes);

			// Math.max turns the -1 that read returns at end of stream into an empty string. Bytes
			// are decoded with the platform default charset.
			String errResponse = new String(errBytes, 0, Math.max(errCount, 0));
			String outResponse = new String(outBytes, 0, Math.max(outCount, 0));

			// package up the error
			String errBuffer = new StringBuffer()
			.append("Error executing:\n'")
			.append(command)
			.append("'\nError: '")
			.append(errResponse)
			.append("'\nOutput: ")
			.append(outResponse).toString();

			// now report things up
			SwingUtilities.invokeLater(new ShowErrorTask(errBuffer,
				dialogTitle, dialogHeader));
		} catch (InterruptedException interrupted) {
			// just quit out rather than re-throwing
		} catch (IOException io) {
			// An IOException, such as a command that cannot be found, is shown in the same dialog
			// as error output, on the Swing thread.
			String errBuffer = new StringBuffer()
			.append("Error executing '")
			.append(command)
			.append("'\n")

			// now address the message
			.append("Error was: '")
			.append(io)
			.append('\'').toString();

			// now report it
			SwingUtilities.invokeLater(new ShowErrorTask(errBuffer,
				dialogTitle, dialogHeader));
		}
	}

}
