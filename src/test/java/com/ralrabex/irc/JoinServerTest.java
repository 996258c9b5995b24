/*
 * The four tests share one client session and run in order a_ to d_, each building on what the one
 * before left. Setup starts two ircd-hybrid servers and a peer on the first, starts the client
 * with no saved properties, waits for the failed first-run connection, and then records every
 * frame title change. a_ connects nowhere, b_ edits the network list and connects to the first
 * server, c_ checks the finished login, and d_ moves to the second server.
 */
package com.ralrabex.irc;

import static com.ralrabex.irc.ConnectHelp.dialog;
import static com.ralrabex.irc.ConnectHelp.openJoinServer;
import static com.ralrabex.irc.ConnectHelp.serverText;
import static com.ralrabex.irc.ConnectHelp.waitServerText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * IRC -> Join Server..., the login and moving to another server, as one user's session on a
 * first run (whose start-up Re-join finds nothing at irc.dal.net). The tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JoinServerTest {
	static Ircd ircd;
	static Ircd other;
	static Peer peer;
	/**
	 * Copy-on-write, because the listener adds titles on the event thread while the tests read
	 * them on theirs.
	 */
	static final List<String> titles = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		ircd = new Ircd();
		other = new Ircd();
		peer = new Peer(ircd.port, "h3peer");
		// Null properties give a first run. Waiting for the failed start-up Re-join comes before
		// any dialog is opened.
		App.start(null);
		waitServerText("Disconnected from 'irc.dal.net'");
		// Added after that failure, so titles holds only the later connections, which c_ compares
		// as an exact list.
		App.run(() -> App.frame.addPropertyChangeListener("title", e -> titles.add((String) e.getNewValue())));
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
		other.stop();
	}

	/** A non-numeric port shows "Invalid Port" and connects nowhere; the dialog stays open. */
	@Test
	public void a_badPortShowsAnErrorAndDoesNotConnect() throws Exception {
		ServerConnectPanel panel = openJoinServer();
		// Keeps the current receiver, so the test can show by identity that no new connection
		// replaced it.
		Object receiver = App.onEdt(() -> Context.instance.session.receiver);
		App.run(() -> panel.portField.setText("66x7"));
		App.click(App.button("OK", panel.dialog));
		JDialog error = dialog("Invalid Port");
		// The error message must quote the rejected port text.
		assertTrue(App.onEdt(() -> App.all(JOptionPane.class, error).get(0).getMessage().toString()).contains("\"66x7\""));
		App.click(App.button("OK", error));
		App.waitUntil("the error to close", () -> !error.isShowing());
		assertTrue("the dialog stays open", App.onEdt(() -> panel.dialog.isShowing()));
		assertSame("no connection started", receiver, App.onEdt(() -> Context.instance.session.receiver));
		App.click(App.button("Cancel", panel.dialog));
		App.waitUntil("the dialog to close", () -> !panel.dialog.isShowing());
	}

	/** Picking a network fills server and port (the first one too), Delete and New edit the list, OK saves it and connects. */
	@Test
	public void b_joinServerEditsTheListSavesItAndConnects() throws Exception {
		ServerConnectPanel panel = openJoinServer();
		JComboBox<?> combo = panel.serverCombo;
		// The entry shown on opening must already fill host and port; picking two others checks
		// that selection updates both.
		assertEquals("Random US DALnet Server", App.onEdt(combo::getSelectedItem));
		App.run(() -> combo.setSelectedItem("Random Euro DALnet Server"));
		assertEquals("irc.eu.dal.net:7000", App.onEdt(() -> panel.serverField.getText() + ":" + panel.portField.getText()));
		App.run(() -> combo.setSelectedItem("Random US Undernet Server"));
		assertEquals("us.undernet.org:6667", App.onEdt(() -> panel.serverField.getText() + ":" + panel.portField.getText()));
		// Delete removes the selected entry, leaving 3 of the 4; New then empties the name editor.
		App.click(App.button("Delete", panel.dialog));
		App.waitUntil("Delete", () -> combo.getItemCount() == 3);
		App.click(App.button("New", panel.dialog));
		App.waitUntil("New", () -> "".equals(combo.getSelectedItem()));
		App.run(() -> {
			JTextField name = (JTextField) combo.getEditor().getEditorComponent();
			name.setText("Test Server");
			// postActionEvent commits the typed name to the combo, as Enter would.
			name.postActionEvent();
			panel.serverField.setText("127.0.0.1");
			panel.portField.setText(String.valueOf(ircd.port));
		});
		App.click(App.button("OK", panel.dialog));
		waitServerText("Connecting to '127.0.0.1'");
		// lastserver holds the entry name, and j maps each name to a host and port string pair;
		// the deleted entry must be absent.
		Hashtable<String, Object> saved = ConnectHelp.savedProperties(App.home);
		assertEquals("Test Server", saved.get("lastserver"));
		Hashtable<?, ?> servers = (Hashtable<?, ?>) saved.get("j");
		assertArrayEquals(new String[] {"127.0.0.1", String.valueOf(ircd.port)}, (String[]) servers.get("Test Server"));
		assertArrayEquals(new String[] {"irc.eu.dal.net", "7000"}, (String[]) servers.get("Random Euro DALnet Server"));
		assertFalse(servers.containsKey("Random US Undernet Server"));
	}

	/** USER and NICK reach the server; the Server tab shows the MOTD, the title follows, the server is remembered. */
	@Test
	public void c_loginReachesReadyToChat() throws Exception {
		// Waits again because b_ only saw Connecting, and the login may still be under way.
		waitServerText("You are now ready to chat on '127.0.0.1'");
		String nick = App.onEdt(() -> Context.instance.session.getNick());
		String realName = App.onEdt(() -> ((ChatSettings) Context.instance.getProperty("options")).defaultMessage);
		peer.send("WHOIS " + nick);
		// The 311 real name must be the options' defaultMessage, quoted so that its characters
		// match literally.
		peer.expect("re: 311 h3peer " + nick + " ~\\S+ 127\\.0\\.0\\.1 \\* :" + Pattern.quote(realName) + "$");
		String text = serverText();
		// at moves forward, so the four lines must appear in this order, each after the one
		// before.
		int at = 0;
		for (String line : new String[] {"Connecting to '127.0.0.1'..",
				"Connected!  Waiting for '127.0.0.1' to send the message of the day (MOTD)...",
				"Welcome to the test server", "You are now ready to chat on '127.0.0.1'"}) {
			at = text.indexOf(line, at);
			assertTrue(line, at >= 0);
		}
		// Exactly three titles since the listener was added: connecting, logging on and ready.
		assertEquals(Arrays.asList("Objirc Chat Status - Connecting to 127.0.0.1", "Objirc Chat Status - Logging on to 127.0.0.1",
			"Objirc Chat Status - Ready to Chat on 127.0.0.1"), titles);
		// l and m keep the last host and port, with m as an Integer that equals the boxed
		// ircd.port.
		assertEquals("127.0.0.1", App.onEdt(() -> Context.instance.getProperty("l")));
		assertEquals(ircd.port, App.onEdt(() -> Context.instance.getProperty("m")));
	}

	/** Joining another server while connected asks first: No stays, Yes sends QUIT and connects to the new one. */
	@Test
	public void d_connectingWhileConnectedAsksQuitsAndMoves() throws Exception {
		waitServerText("You are now ready to chat on '127.0.0.1'");
		String nick = App.onEdt(() -> Context.instance.session.getNick());
		// The peer and the client both join #h3move, so the peer shares a channel with the client
		// and will see its QUIT.
		peer.send("JOIN #h3move");
		ConnectHelp.type("JOIN #h3move");
		// The JOIN reaching the peer confirms that the client is in the channel before the move.
		peer.expect(":" + nick + "!");
		ServerConnectPanel panel = openJoinServer();
		App.run(() -> {
			panel.serverField.setText("localhost");
			panel.portField.setText(String.valueOf(other.port));
		});
		App.click(App.button("OK", panel.dialog));
		JDialog ask = dialog("Disconnect?");
		App.click(App.button("No", ask));
		App.waitUntil("No", () -> !ask.isShowing());
		assertTrue("still connected", App.onEdt(() -> Context.instance.session.isSocketOpen()));
		// A second attempt answered Yes must send QUIT to the first server and then log in on the
		// second.
		App.click(App.button("OK", openJoinServer().dialog));
		App.click(App.button("Yes", dialog("Disconnect?")));
		peer.expect("re:^:" + nick + "!\\S+ QUIT :Quit:");
		waitServerText("You are now ready to chat on 'localhost'");
		// Disconnected must come before the Ready title for localhost, showing that the old
		// session ended first.
		int disconnected = titles.indexOf("Objirc Chat Status - Disconnected");
		assertTrue(disconnected >= 0 && disconnected < titles.indexOf("Objirc Chat Status - Ready to Chat on localhost"));
		assertEquals(other.port, App.onEdt(() -> Context.instance.getProperty("m")));
	}
}
