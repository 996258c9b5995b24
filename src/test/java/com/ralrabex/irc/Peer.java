/*
 * Connects a raw socket to the IRC server on the loopback address, registers with NICK and USER,
 * and returns from the constructor only after the end-of-MOTD numeric 376 arrives. A daemon reader
 * thread queues every incoming line and answers each server PING with a PONG. expect drains that
 * queue until a line matches or 20 seconds pass. send locks the output stream because the test
 * thread and the reader thread both write to it.
 */
package com.ralrabex.irc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** A plain socket IRC user: the other party in the tests. */
final class Peer {
	final Socket socket;
	final OutputStream out;
	/**
	 * Filled by the reader thread and drained by expect; lines that expect skips are gone, so a
	 * later expect cannot match them.
	 */
	final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
	final String nick;

	Peer(int port, String nick) throws Exception {
		this.nick = nick;
		socket = new Socket("127.0.0.1", port);
		out = socket.getOutputStream();
		// ISO-8859-1 maps each byte to one char, so control codes such as \001 pass through
		// unchanged both ways.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null; ) {
					// Answered here, not in expect, so a PING gets its PONG even while no test is
					// waiting; the line is still queued.
					if (line.startsWith("PING ")) send("PONG " + line.substring(5));
					lines.add(line);
				}
			} catch (Exception closed) {
			}
		});
		// A daemon thread cannot keep the JVM alive after the tests end.
		reader.setDaemon(true);
		reader.start();
		send("NICK " + nick);
		send("USER " + nick + " 0 * :" + nick);
		expect(" 376 ");
	}

	void send(String line) throws Exception {
		synchronized (out) {
			out.write((line + "\r\n").getBytes("ISO-8859-1"));
			out.flush();
		}
	}

	/** Waits for a line containing the text (a regex if it starts with "re:"), skipping others. */
	String expect(String text) throws Exception {
		Pattern p = text.startsWith("re:") ? Pattern.compile(text.substring(3)) : Pattern.compile(Pattern.quote(text));
		// The deadline is fixed once: if 15 seconds go on skipped lines, the next poll waits at
		// most the remaining 5 seconds.
		long end = System.currentTimeMillis() + 20000;
		for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
			String line = lines.poll(left, TimeUnit.MILLISECONDS);
			if (line != null && p.matcher(line).find()) return line;
		}
		throw new AssertionError(nick + " never saw: " + text);
	}

	void close() throws Exception {
		socket.close();
	}
}
