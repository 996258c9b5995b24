package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DCC chat with a plain socket peer, offers going through ircd-hybrid. */
public class DccChatTest {
	static Ircd ircd;
	static Peer bob, carol, dave;
	static long daveOffered;

	@BeforeClass
	public static void connect() throws Exception {
		ircd = new Ircd();
		App.start(App.lastServer(ircd.port));
		App.waitReady(20000);
		bob = new Peer(ircd.port, "bob");
		carol = new Peer(ircd.port, "carol");
		dave = new Peer(ircd.port, "dave");
		// dave never connects: his offer times out (60 s) while the other tests run.
		userCommand("dave", "Direct Chat (DCC)");
		daveOffered = System.currentTimeMillis();
		dave.expect("DCC CHAT chat");
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	/** Types the nick in the toolbar's user field and picks the item from the User menu. */
	static void userCommand(String nick, String item) throws Exception {
		App.run(() -> ActionRegistry.getInstance().nickField.setText(nick));
		pick("User", item);
	}

	static void pick(String menu, String item) throws Exception {
		JMenu m = App.menu(menu);
		App.run(m::doClick);
		AbstractButton b = App.waitFor(item, () -> App.button(item, m.getPopupMenu()), 20000);
		App.waitUntil(item + " enabled", b::isEnabled);
		App.click(b);
	}

	static PrivateChatWindow window(String nick) throws Exception {
		return App.waitFor(nick + "'s window", () -> App.onEdt(() -> (PrivateChatWindow) Context.instance.chatWindows.get(nick)), 20000);
	}

	static BufferedReader reader(Socket s) throws Exception {
		s.setSoTimeout(20000);
		return new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
	}

	@Test
	public void offeredChatCarriesLinesAndActionsBothWays() throws Exception {
		userCommand("bob", "Direct Chat (DCC)");
		PrivateChatWindow w = window("bob");
		App.waitText(w.transcript, "Waiting for bob to accept");
		Matcher offer = Pattern.compile("DCC CHAT chat (\\d+) (\\d+)\u0001").matcher(bob.expect("re:PRIVMSG \\S+ :\u0001DCC CHAT"));
		assertTrue(offer.find());
		assertEquals("127.0.0.1", "2130706433", offer.group(1));
		try (Socket direct = new Socket("127.0.0.1", Integer.parseInt(offer.group(2)))) {
			BufferedReader in = reader(direct);
			App.waitText(w.transcript, "Direct chat accepted by bob");
			App.enter(w.inputPanel.textField, "hello over dcc");
			assertEquals("hello over dcc", in.readLine());
			App.enter(w.inputPanel.textField, "/me waves");
			assertEquals("\u0001ACTION waves\u0001", in.readLine());
			direct.getOutputStream().write("hi back\r\n\u0001ACTION nods\u0001\r\n".getBytes("ISO-8859-1"));
			App.waitText(w.transcript, "bob> hi back");
			App.waitText(w.transcript, "bob nods");
			App.run(() -> Context.instance.workspace.tabs.setSelectedComponent(w));
			pick("Window", "Close");
			assertEquals("closing the tab ends the chat", null, in.readLine());
		}
	}

	@Test
	public void incomingOfferIsAcceptedAndShown() throws Exception {
		try (ServerSocket listen = new ServerSocket(0)) {
			listen.setSoTimeout(20000);
			carol.send("PRIVMSG " + App.onEdt(() -> Context.instance.session.getNick()) + " :\u0001DCC CHAT chat 2130706433 " + listen.getLocalPort() + "\u0001");
			try (Socket direct = listen.accept()) {
				PrivateChatWindow w = window("carol");
				App.waitText(w.transcript, "Direct chat accepted by carol");
				direct.getOutputStream().write("are you there?\n".getBytes("ISO-8859-1"));
				App.waitText(w.transcript, "carol> are you there?");
				App.enter(w.inputPanel.textField, "yes");
				assertEquals("yes", reader(direct).readLine());
			}
			PrivateChatWindow w = window("carol");
			App.waitText(w.transcript, "Connection with carol broken.");
		}
	}

	@Test
	public void aPeerThatNeverConnectsEndsInATimeout() throws Exception {
		PrivateChatWindow w = window("dave");
		assertTrue(App.text(w.transcript).contains("Waiting for dave"));
		App.waitFor("the 60 s listen timeout", () -> App.text(w.transcript).contains("Connection with dave broken."), 80000 - (System.currentTimeMillis() - daveOffered));
		assertTrue(App.text(w.transcript), App.text(w.transcript).contains("Accept timed out"));
		App.waitUntil("Direct Chat offered again", () -> w.dccChat == null);
	}
}
