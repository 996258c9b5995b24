/*
 * Runs a scripted IRC server on a loopback port for one connection. It welcomes the client with
 * 001 and 376 after USER, and answers any ISON naming b[x with a 303 that spells it b{x. After amy
 * connects, two user favourites are written and the Favorites menu is opened, so the menu's ISON
 * poll gets a reply in which one nick matches no item. The test passes once alice still gets her
 * online tooltip and user icon.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Online marks: a server with RFC 1459 case rules answers "ISON alice b[x" with
 * "alice b{x". ircd-hybrid compares nicks in ASCII and never answers so, hence a scripted server.
 */
public class FavoritesIsonTest {
	@Test
	public void aNickWithNoItemDoesNotStopTheMarks() throws Exception {
		// Backlog 1 on the loopback address, since only the client's single connection is taken.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread irc = new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				OutputStream out = s.getOutputStream();
				// Any other line gets an empty reply, so writing and flushing it sends nothing.
				for (String line; (line = in.readLine()) != null; ) {
					String reply = line.startsWith("USER ") ? ":irc.fake.local 001 amy :Welcome to the Internet Relay Chat\r\n"
						+ ":irc.fake.local 376 amy :End of /MOTD command.\r\n"
						: line.startsWith("ISON ") && line.contains("b[x") ? ":irc.fake.local 303 amy :alice b{x\r\n" : "";
					out.write(reply.getBytes("ISO-8859-1"));
					out.flush();
				}
			} catch (Exception closed) {
			}
		});
		// Daemon, so the reader blocked in readLine does not hold the JVM open after the test.
		irc.setDaemon(true);
		irc.start();
		App.connect(server.getLocalPort(), "amy", 30000);
		File favorites = new File(App.home, "favorites");
		favorites.mkdirs();
		FavoritesTest.write(new File(favorites, "alice.fav.txt"), "type=user", "name=alice");
		FavoritesTest.write(new File(favorites, "b[x.fav.txt"), "type=user", "name=b[x");

		JMenu menu = FavoritesTest.open();
		JMenuItem alice = App.item(menu, "alice");
		App.waitUntil("alice marked online", () -> "Chat with alice".equals(alice.getToolTipText()));
		assertEquals(Context.instance.userIcon, App.onEdt(() -> alice.getIcon()));
		server.close();
	}
}
