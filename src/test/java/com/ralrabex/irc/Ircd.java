/*
 * Each instance copies etc/ircd-hybrid.conf into a fresh temp folder, replacing DIR with that
 * folder and 16668 with a free port, and writes a MOTD. It then starts ircd-hybrid in the
 * foreground with its output in out.txt, and returns once a TCP connect to the port succeeds.
 * Under root, the folder is given to nobody and the server runs through setpriv.
 */
package com.ralrabex.irc;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** A local ircd-hybrid for the tests, on a free loopback port, run as an unprivileged user. */
final class Ircd {
	final File dir;
	final int port;
	final Process process;

	Ircd() throws Exception {
		dir = Files.createTempDirectory("ircd").toFile();
		// Binding port 0 and closing at once gives a port number that is free at that moment.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String conf = new String(Files.readAllBytes(new File("etc/ircd-hybrid.conf").toPath()), "UTF-8");
		Files.write(new File(dir, "ircd.conf").toPath(), conf.replace("DIR", dir.getPath())
			.replace("16668", String.valueOf(port)).getBytes("UTF-8"));
		Files.write(new File(dir, "ircd.motd").toPath(), "Welcome to the test server\n".getBytes("UTF-8"));
		boolean root = "root".equals(System.getProperty("user.name"));
		if (root) {
			new ProcessBuilder("chown", "-R", "nobody:nogroup", dir.getPath()).start().waitFor();
		}
		String ircd = "/usr/sbin/ircd-hybrid";
		ProcessBuilder pb = root
			? new ProcessBuilder("setpriv", "--reuid=nobody", "--regid=nogroup", "--clear-groups", ircd,
				"-foreground", "-configfile", dir + "/ircd.conf", "-pidfile", dir + "/ircd.pid")
			: new ProcessBuilder(ircd, "-foreground", "-configfile", dir + "/ircd.conf", "-pidfile", dir + "/ircd.pid");
		process = pb.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		// Kills the server at JVM exit even when a test never calls stop().
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
		// Probes every 100 ms for up to 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception notYet) {
				if (System.currentTimeMillis() > end) throw new IllegalStateException("ircd-hybrid did not start");
				Thread.sleep(100);
			}
		}
	}

	void stop() {
		process.destroyForcibly();
	}
}
