/*
 * Starts one test IRC server for the class and connects the client as amy; each test then opens
 * its own plain socket peer under a new nick, sends raw PRIVMSG or NOTICE lines to amy, and checks
 * either the NOTICE replies that peer reads back or the text and icons in the client's chat
 * transcript for that peer. The server is shared by all tests and stopped once after the last;
 * each peer is closed at the end of its own test.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import javax.swing.Icon;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CTCP requests from a plain socket user are answered by NOTICE. The client is "amy". */
public class CtcpTest {
	static Ircd ircd;

	@BeforeClass
	public static void connect() throws Exception {
		ircd = new Ircd();
		App.connect(ircd.port, "amy", 30000);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	@Test
	public void requestsAreAnsweredByNotice() throws Exception {
		Peer bob = new Peer(ircd.port, "bob");
		// All nine requests go out back to back before any reply is read, and the expectations
		// below follow the same order.
		for (String request : new String[] {"VERSION", "PING 12345", "TIME", "FINGER", "CLIENTINFO", "USERINFO", "SOURCE", "FOO bar", "ACTION dances"}) {
			bob.send("PRIVMSG amy :\001" + request + "\001");
		}
		bob.expect("NOTICE bob :\001VERSION Objirc Chat from http://chatmaker.example:");
		bob.expect("NOTICE bob :\001PING 12345\001");
		// The re: prefix makes the line a pattern, because the time and the idle figure change
		// from run to run.
		bob.expect("re:NOTICE bob :\001TIME \\d+:\\d\\d.*\001");
		bob.expect("re:NOTICE bob :\001FINGER Last said something \\d+ (seconds|minutes) ago\001");
		bob.expect("NOTICE bob :\001CLIENTINFO ACTION CLIENTINFO ERRMSG FINGER USERINFO VERSION SOURCE PING TIME\001");
		bob.expect("NOTICE bob :\001USERINFO Type your message here\001");
		bob.expect("NOTICE bob :\001SOURCE http://www.chatmaker.example::\001");
		bob.expect("NOTICE bob :\001ERRMSG Don't know the FOO command, trigger my CLIENTINFO for available commands.\001");
		MessageView view = App.chat("bob").transcript;
		// ACTION draws no NOTICE; it shows as "bob dances" in bob's chat, and the test waits for
		// that before reading the whole transcript once.
		App.waitText(view, "bob dances");
		String text = App.text(view);
		for (String noted : new String[] {"CTCP Version: bob", "CTCP Ping: bob", "CTCP Time: bob", "CTCP Finger: bob",
				"CTCP ClientInfo: bob", "CTCP UserInfo: bob", "CTCP Source: bob", "CTCP Unrecognised Command: bob made a request the Objirc Chat did not recognise: FOO"}) {
			assertTrue(noted + " in " + text, text.contains(noted));
		}
		bob.close();
	}

	/** Text holding a backslash takes the CTCP path: it arrives whole, and a notice stays a notice. */
	@Test
	public void textWithABackslash() throws Exception {
		Peer carl = new Peer(ircd.port, "carl");
		carl.send("PRIVMSG amy :C:\\dir\\file");
		carl.send("NOTICE amy :see D:\\tmp");
		MessageView view = App.chat("carl").transcript;
		App.waitText(view, "carl> C:\\dir\\file\n");
		App.waitText(view, "carl> see D:\\tmp\n");
		// Both icons are read in one pass on the event thread, so the document is not read while
		// it changes.
		Icon[] icons = App.onEdt(() -> new Icon[] {icon(view, "carl> C:"), icon(view, "carl> see")});
		assertSame("message icon", Context.instance.textIcon, icons[0]);
		assertSame("notice icon", Context.instance.serverIcon, icons[1]);
		carl.close();
	}

	/** An escape cut off by the line end is a syntax error; an empty segment does nothing. */
	@Test
	public void brokenCtcpIsReportedAndSkipped() throws Exception {
		Peer dave = new Peer(ircd.port, "dave");
		// The first line ends on a backslash, so its escape has nothing after it; the second is an
		// empty CTCP segment.
		dave.send("PRIVMSG amy :\001PING 1\\");
		dave.send("PRIVMSG amy :\001\001");
		dave.send("PRIVMSG amy :\001PING 2\001");
		// The first NOTICE dave gets must already be the PING 2 answer, which shows that neither
		// earlier line drew a reply.
		String reply = dave.expect("NOTICE dave :");
		assertTrue(reply, reply.endsWith(":\001PING 2\001"));
		MessageView server = App.onEdt(() -> ServerStatusPanel.getInstance().serverOutput);
		App.waitText(server, "Syntax error in incoming message : ':dave!");
		// The report quotes the raw incoming line, up to and including its CR LF, and then the
		// error text.
		assertTrue(App.text(server), App.text(server).contains("PRIVMSG amy :\001PING 1\\*\r\n'Unexpected end of message"));
		dave.close();
	}

	/** The icon drawn at the start of the transcript line that begins with the given text. */
	static Icon icon(MessageView view, String line) throws Exception {
		int at = App.text(view).indexOf(line);
		// The icon is the character just before the line's text, so this looks one position back;
		// it reads the rich pane's document.
		Element icon = view.richPane.document.getCharacterElement(at - 1);
		return StyleConstants.getIcon(icon.getAttributes());
	}
}
