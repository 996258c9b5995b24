package com.ralrabex.irc;

import static com.ralrabex.irc.ConnectHelp.serverText;
import static com.ralrabex.irc.ConnectHelp.type;
import static com.ralrabex.irc.ConnectHelp.waitServerText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolTip;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 3, 4 and 14: Re-join Last Server (fired at start-up) and Leave Server, the Server tab's
 * command field, and the traffic and lag widgets of the status strip. The tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTabTest {
	static final String READY = "You are now ready to chat on '127.0.0.1'";
	static Ircd ircd;
	static Peer peer;

	@BeforeClass
	public static void start() throws Exception {
		ircd = new Ircd();
		// The server now PINGs each new user with a cookie and sends the MOTD only after the right PONG.
		ConnectHelp.reconfigure(ircd, "disable_auth = yes;", "disable_auth = yes; ping_cookie = yes;");
		App.start(App.lastServer(ircd.port));
		peer = new Peer(ircd.port, "h3peer");
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	/** The toolbar shows icons only: its buttons are known by their action. */
	static AbstractButton toolBarButton(StatefulAction action) {
		return App.find(ActionButton.class, b -> b.isShowing() && b.action == action);
	}

	static String nick() {
		return App.onEdt(() -> Context.instance.session.getNick());
	}

	/** The start-up Re-join reached the last server; Leave sends QUIT; Re-join connects again. */
	@Test
	public void a_rejoinAndLeaveServer() throws Exception {
		waitServerText(READY);
		ActionRegistry actions = App.onEdt(ActionRegistry::getInstance);
		AbstractButton rejoin = toolBarButton(actions.rejoinServerAction), leave = toolBarButton(actions.leaveServerAction);
		AbstractButton rejoinItem = App.menuItem("IRC", "Re-join Last Server"), leaveItem = App.menuItem("IRC", "Leave Server");
		App.waitUntil("Leave enabled", () -> !rejoin.isEnabled() && !rejoinItem.isEnabled() && leave.isEnabled() && leaveItem.isEnabled());
		peer.send("JOIN #h3leave");
		type("JOIN #h3leave");
		peer.expect(":" + nick() + "!");
		App.click(leave);
		peer.expect("re:^:" + nick() + "!\\S+ QUIT :Quit:");
		waitServerText("Disconnected from '127.0.0.1'");
		assertTrue(App.onEdt(() -> ClientPanel.getInstance().trafficMonitor.label.getToolTipText()).startsWith("Disconnected."));
		App.waitUntil("Re-join enabled", () -> rejoin.isEnabled() && rejoinItem.isEnabled() && !leave.isEnabled() && !leaveItem.isEnabled());
		App.click(rejoinItem);
		App.waitFor("a second login", () -> serverText().indexOf(READY) < serverText().lastIndexOf(READY), 30000);
		App.waitUntil("Leave enabled again", () -> !rejoin.isEnabled() && leave.isEnabled());
	}

	/** Raw lines with or without '/', Up recalls them; the server's PING got its PONG; notices and numerics show. */
	@Test
	public void b_commandFieldSendsRawLines() throws Exception {
		waitServerText(READY);
		String text = serverText();
		int ping = text.indexOf("Received a ping, Objirc Chat sent a reply");
		assertTrue("the login waited for the PONG", ping >= 0 && ping < text.indexOf(READY));
		assertTrue("a server notice", text.contains("*** You are exempt from flood protection"));
		type("PRIVMSG h3peer :without a slash");
		peer.expect("PRIVMSG h3peer :without a slash");
		type("/privmsg h3peer :with a slash");
		peer.expect("PRIVMSG h3peer :with a slash");
		JTextField field = App.onEdt(() -> Context.instance.serverStatusPanel.commandField);
		ConnectHelp.press(field, KeyEvent.VK_UP);
		assertEquals("/privmsg h3peer :with a slash", App.onEdt(field::getText));
		ConnectHelp.press(field, KeyEvent.VK_UP);
		assertEquals("PRIVMSG h3peer :without a slash", App.onEdt(field::getText));
		type("NICK h3peer");
		waitServerText("h3peer :Nickname is already in use.");
	}

	/** The arrows light for lines out and in and clear again, the tooltip shows the last line on hover, the lag label the ISON round trip. */
	@Test
	public void c_trafficMonitorAndLagMeter() throws Exception {
		waitServerText(READY);
		TrafficMonitor traffic = App.onEdt(() -> ClientPanel.getInstance().trafficMonitor);
		AtomicReference<String> inbound = new AtomicReference<>();
		IrcEventAdapter seen = new IrcEventAdapter() {
			public void onMessage(IRCEvent e) {
				if (e.rawLine.contains(" 391 ")) inbound.set(traffic.inboundPending + " " + traffic.label.getToolTipText());
			}
		};
		App.run(() -> Context.instance.session.addIRCMessageListener(seen));
		assertTrue("out arrow lit", App.onEdt(() -> {
			type("TIME");
			return traffic.outboundPending;
		}));
		App.waitUntil("the out arrow to clear", () -> !traffic.outboundPending);
		String lit = App.waitFor("the TIME reply", inbound::get, 20000);
		assertTrue(lit, lit.startsWith("true Last IRC message: :irc.test.local 391 " + nick() + " "));
		App.waitUntil("the in arrow to clear", () -> !traffic.inboundPending);
		App.run(() -> {
			for (int id : new int[] {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_MOVED}) {
				traffic.label.dispatchEvent(new MouseEvent(traffic.label, id, System.currentTimeMillis(), 0, 5, 5, 0, false));
			}
		});
		JToolTip shown = App.waitFor("the traffic tooltip", () -> App.find(JToolTip.class, JToolTip::isShowing), 10000);
		assertTrue(App.onEdt(shown::getTipText).startsWith("Last IRC message: :irc.test.local "));
		App.run(() -> Context.instance.session.removeIRCMessageListener(seen));
		JLabel lag = App.onEdt(() -> ClientPanel.getInstance().lagMeter.lagLabel);
		String tip = App.waitFor("a lag sample", () -> App.onEdt(lag::getToolTipText), 45000);
		String seconds = App.onEdt(lag::getText).replace("s Lag", "");
		assertTrue(seconds, seconds.matches("\\d+[.,]\\d"));
		assertEquals("The server is taking " + seconds + " seconds to respond to messages", tip);
	}
}
