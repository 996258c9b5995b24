/*
 * Connects amy to an Ircd and a Peer bob in #tea. In setup, amy's Get Info on bob opens a tab
 * whose tooltip is "Information about bob", and both tests share the UserInfoPanel found there.
 * The first test checks the fields filled from the server's WHOIS and WHO replies, then
 * double-clicks #tea in the panel's room list to join it. The second test presses each CTCP
 * request button and answers it from bob with a NOTICE. It then waits for the reply text in the
 * field that belongs to that request.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Get Info on a plain socket user fills "Information about nick". The client is "amy". */
public class UserInfoTest {
	static Ircd ircd;
	static Peer bob;
	static UserInfoPanel panel;

	@BeforeClass
	public static void connect() throws Exception {
		ircd = new Ircd();
		App.connect(ircd.port, "amy", 30000);
		bob = new Peer(ircd.port, "bob");
		bob.send("JOIN #tea");
		// Dropping operator status keeps the @ prefix off #tea in the WHOIS channel list, so the
		// room list holds exactly "#tea".
		bob.send("MODE #tea -o bob");
		bob.expect("MODE #tea -o bob");
		App.run(() -> ActionRegistry.getInstance().nickField.setText("bob"));
		App.click(App.menuItem("User", "Get Info"));
		JTabbedPane tabs = App.onEdt(() -> Context.instance.workspace.tabs);
		// Returns null until the selected tab is the info panel for bob.
		panel = App.waitFor("the info tab", () -> App.onEdt(() -> {
			int i = tabs.getSelectedIndex();
			return tabs.getComponentAt(i) instanceof UserInfoPanel && "Information about bob".equals(tabs.getToolTipTextAt(i))
				? (UserInfoPanel) tabs.getComponentAt(i) : null;
		}), 20000);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	/** WHOIS and WHO fill the fields, with the sign-on time; a double-click on a room joins it. */
	@Test
	public void getInfoFillsThePanel() throws Exception {
		waitField(panel.hopcountText, "0 IRC servers between you and bob");
		waitField(panel.serverInfoText, "test server");
		assertEquals("bob", field(panel.realNameText));
		assertTrue(field(panel.userNameText), field(panel.userNameText).endsWith("bob"));
		assertTrue(field(panel.hostText), field(panel.hostText).length() > 0);
		assertEquals("irc.test.local", field(panel.serverText));
		assertEquals("bob is on", field(panel.awayText));
		assertTrue(field(panel.lastSpokeText), field(panel.lastSpokeText).matches("\\d+ seconds ago"));
		bob.send("WHOIS bob");
		// The 317 reply reads "317 bob bob idle signon"; group 1 is the sign-on time in seconds
		// since the epoch.
		Matcher signOn = Pattern.compile(" 317 bob bob \\d+ (\\d+) ").matcher(bob.expect(" 317 bob bob "));
		assertTrue(signOn.find());
		// Seconds become milliseconds for Date, e.g. 1000 gives 1000000.
		assertEquals(UserInfoPanel.dateFormat.format(new Date(Long.parseLong(signOn.group(1)) * 1000L)), field(panel.joinedText));

		JList<?> rooms = panel.roomList;
		App.waitUntil("#tea in the room list", () -> rooms.getModel().getSize() == 1 && "#tea".equals(rooms.getModel().getElementAt(0)));
		App.run(() -> {
			rooms.setSelectedIndex(0);
			rooms.dispatchEvent(new MouseEvent(rooms, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
		});
		// bob is on #tea, so amy's JOIN reaching him proves the double-click joined.
		bob.expect("re:^:amy!\\S+ JOIN :?#tea");
	}

	/** Each of the six buttons sends its CTCP request, and the NOTICE reply fills its field. */
	@Test
	public void buttonsRequestCtcpReplies() throws Exception {
		List<AbstractButton> buttons = App.onEdt(() -> App.all(AbstractButton.class, panel));
		// Keeps only the request buttons, known by their tooltip.
		App.run(() -> buttons.removeIf(b -> !"Request information from user".equals(b.getToolTipText())));
		Hashtable<String, JTextComponent> fields = new Hashtable<>();
		fields.put("USERINFO", panel.userText);
		fields.put("FINGER", panel.fingerText);
		fields.put("TIME", panel.localTimeText);
		fields.put("CLIENTINFO", panel.supportedCommandsText);
		fields.put("VERSION", panel.versionText);
		fields.put("SOURCE", panel.sourceText);
		assertEquals(6, buttons.size());
		for (AbstractButton b : buttons) {
			App.click(b);
			// Pulls out the CTCP command, so ":amy!x PRIVMSG bob :\001VERSION\001" gives VERSION.
			String request = bob.expect("re:PRIVMSG bob :\001[A-Z]+\001").replaceAll(".*\001([A-Z]+)\001", "$1");
			bob.send("NOTICE amy :\001" + request + " bob's " + request.toLowerCase() + "\001");
			// Removing the entry means the isEmpty check below passes only if all six commands
			// were requested.
			waitField(fields.remove(request), "bob's " + request.toLowerCase());
		}
		assertTrue("no request left out: " + fields.keySet(), fields.isEmpty());
	}

	static String field(JTextComponent c) {
		return App.onEdt(() -> c.getText());
	}

	static void waitField(JTextComponent c, String text) throws Exception {
		App.waitFor("'" + text + "' shown", () -> text.equals(field(c)), 20000);
	}
}
