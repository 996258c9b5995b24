package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Exit saves the properties and sends QUIT; a new start reads them back. */
public class ExitTest {
	/** Runs ExitMain in a child JVM under the same display and hosts file; gives its home folder once it has exited. */
	static File runProgram(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"), "-cp", System.getProperty("java.class.path"),
			ExitMain.class.getName()));
		command.addAll(Arrays.asList(args));
		File out = File.createTempFile("exitmain", ".txt");
		out.deleteOnExit();
		Process child = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = child.waitFor(120, TimeUnit.SECONDS);
		if (!ended) child.destroyForcibly();
		String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertTrue("the program ended by itself:\n" + output, ended);
		assertEquals("exit status:\n" + output, 0, child.exitValue());
		int home = output.indexOf("HOME ");
		assertTrue(output, home >= 0);
		return new File(output.substring(home + 5, output.indexOf('\n', home)).trim());
	}

	/** The peer is an operator, whom the server tells of every user that comes or goes, and why. */
	@Test
	public void exitSavesThePropertiesAndSendsQuit() throws Exception {
		Ircd ircd = new Ircd();
		try {
			Peer peer = new Peer(ircd.port, "h3peer");
			ConnectHelp.reconfigure(ircd, "listen {",
				"operator { name = \"h3\"; user = \"*@127.0.0.1\"; password = \"h3\"; encrypted = no; class = \"users\"; umodes = cconn; }; listen {");
			App.waitFor("OPER", () -> {
				peer.send("OPER h3 h3");
				return peer.expect("re: (381|491) ").contains(" 381 ");
			}, 20000);
			File home = runProgram("menu", String.valueOf(ircd.port));
			peer.expect("re:Client exiting: Objirc\\S+ .*\\[Quit:");
			Hashtable<String, Object> saved = ConnectHelp.savedProperties(home);
			assertEquals("127.0.0.1", saved.get("l"));
			assertEquals(ircd.port, saved.get("m"));
			// A new start with them goes back to that server; closing the window exits as well.
			runProgram("close", home.getPath());
			peer.expect("Client connecting: Objirc");
			peer.expect("re:Client exiting: Objirc\\S+ .*\\[Quit:");
		} finally {
			ircd.stop();
		}
	}
}
