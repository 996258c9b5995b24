/*
 * Drives the Swing client, logged in as amy to an Ircd started once for the class, through private
 * chats with Peer users. Each test opens Peers with nicks of its own, so state left by one test
 * does not meet another. Text typed in the client is checked as raw PRIVMSG or NOTICE lines at the
 * Peer. Lines the Peer sends are checked in the chat window's transcript. The shared tab pane
 * shows which chat window is selected or closed.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Private chat with a plain socket user, through ircd-hybrid. The client is "amy". */
public class PrivateChatTest {
	static Ircd ircd;
	static JTabbedPane tabs;

	@BeforeClass
	public static void connect() throws Exception {
		ircd = new Ircd();
		App.connect(ircd.port, "amy", 30000);
		tabs = App.onEdt(() -> Context.instance.workspace.tabs);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	/** Chat from the User menu; messages, actions and notices both ways; Window -> Close. */
	@Test
	public void chatFromTheUserMenu() throws Exception {
		Peer bob = new Peer(ircd.port, "bob");
		// The User menu acts on the nick in this field, so Chat then opens a window for bob.
		App.run(() -> ActionRegistry.getInstance().nickField.setText("bob"));
		App.click(App.menuItem("User", "Chat"));
		PrivateChatWindow w = App.chat("bob");
		App.waitUntil("the chat tab selected", () -> tabs.getSelectedComponent() == w);

		App.enter(w.inputPanel.textField, "hello bob");
		bob.expect("PRIVMSG bob :hello bob");
		bob.send("PRIVMSG amy :hi amy");
		App.enter(w.inputPanel.textField, "/me waves");
		// /me goes out as a CTCP ACTION, the text wrapped in \001 bytes.
		bob.expect("PRIVMSG bob :\001ACTION waves\001");
		bob.send("PRIVMSG amy :\001ACTION dances\001");
		App.enter(w.inputPanel.textField, "/notice bob psst");
		// Anchored with $ so extra text after psst would not match.
		bob.expect("re:NOTICE bob :psst$");
		bob.send("NOTICE amy :noted");
		// Waits on the last line bob sent before reading the transcript once for all five lines.
		App.waitText(w.transcript, "bob> noted");
		String text = App.text(w.transcript);
		for (String line : new String[] {"amy> hello bob", "bob> hi amy", "amy waves", "bob dances", "amy sends notice to bob> psst"}) {
			assertTrue(line + " in " + text, text.contains(line));
		}

		App.click(App.menuItem("Window", "Close"));
		// Closing must drop both the tab and the chatWindows entry keyed by the nick.
		App.waitUntil("the chat tab closed", () -> tabs.indexOfComponent(w) < 0 && !Context.instance.chatWindows.containsKey("bob"));
		bob.close();
	}

	/** /query (selects the tab), /msg, an incoming message and a double-click on a room user. */
	@Test
	public void otherWaysToOpenAChat() throws Exception {
		Peer carl = new Peer(ircd.port, "carl");
		JTextField command = App.onEdt(() -> ServerStatusPanel.getInstance().commandField);
		// /query with text both opens the window and sends the text.
		App.enter(command, "/query carl hi carl");
		PrivateChatWindow c = App.chat("carl");
		App.waitUntil("the query tab selected", () -> tabs.getSelectedComponent() == c);
		assertSame("the window stays in the tab pane", tabs, App.onEdt(() -> c.getParent()));
		carl.expect("PRIVMSG carl :hi carl");
		App.enter(command, "/msg carl second");
		carl.expect("PRIVMSG carl :second");
		// A /msg is echoed in the server output as "amy to carl>".
		App.waitText(App.onEdt(() -> ServerStatusPanel.getInstance().serverOutput), "amy to carl> second");

		Peer dave = new Peer(ircd.port, "dave");
		// A message from a nick with no window yet opens one.
		dave.send("PRIVMSG amy :knock knock");
		App.waitText(App.chat("dave").transcript, "dave> knock knock");

		Peer erin = new Peer(ircd.port, "erin");
		// erin joins first, so she is already in the room when amy's user list fills.
		erin.send("JOIN #tea");
		App.enter(command, "/join #tea");
		ChatRoomPanel room = App.waitFor("room #tea", () -> App.onEdt(() -> (ChatRoomPanel) Context.instance.roomWindows.get("#tea")), 20000);
		JTable users = App.onEdt(() -> room.userListPanel.userTable);
		// The lambda returns null until erin is listed, then her row; each user entry is an
		// Object[] with the nick at index 0.
		int row = App.waitFor("erin in the user list", () -> App.onEdt(() -> {
			for (int i = 0; i < room.userListPanel.users.size(); i++) {
				if ("erin".equals(((Object[]) room.userListPanel.users.elementAt(i))[0])) return i;
			}
			return null;
		}), 20000);
		App.run(() -> {
			Rectangle r = users.getCellRect(row, 0, true);
			// A synthetic click with clickCount 2, two pixels inside erin's cell.
			users.dispatchEvent(new MouseEvent(users, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
		});
		PrivateChatWindow e = App.chat("erin");
		App.waitUntil("the erin tab selected", () -> tabs.getSelectedComponent() == e);
	}

	/** The tab follows the peer's nick change, the window is re-keyed and still shows the peer's lines; the peer's quit is shown. */
	@Test
	public void tabFollowsTheNickChange() throws Exception {
		Peer frank = new Peer(ircd.port, "frank");
		// frank and amy share #cafe so that frank's NICK and QUIT reach amy; IRC sends these only
		// to users on a shared channel.
		frank.send("JOIN #cafe");
		JTextField command = App.onEdt(() -> ServerStatusPanel.getInstance().commandField);
		App.enter(command, "/join #cafe");
		// Waits until frank sees amy's JOIN, so amy is on #cafe before the rename.
		frank.expect("re:^:amy!\\S+ JOIN :?#cafe");
		frank.send("PRIVMSG amy :hello");
		PrivateChatWindow w = App.chat("frank");
		frank.send("NICK fred");
		App.waitText(w.transcript, "frank changed their name to fred");
		assertEquals("fred", App.onEdt(() -> tabs.getTitleAt(tabs.indexOfComponent(w))));
		frank.send("PRIVMSG amy :after the rename");
		App.waitText(w.transcript, "fred> after the rename");
		// /query fred must find the existing window, so the window is now keyed by the new nick.
		App.enter(command, "/query fred");
		App.waitUntil("the same window selected", () -> tabs.getSelectedComponent() == w);
		App.click(App.menuItem("Window", "Close"));
		App.waitUntil("the chat tab closed", () -> tabs.indexOfComponent(w) < 0);

		// The window was closed, so this message must open a new window under the old nick.
		frank.send("NICK frank");
		frank.send("PRIVMSG amy :back again");
		PrivateChatWindow again = App.chat("frank");
		App.waitText(again.transcript, "frank> back again");
		frank.send("QUIT :bye");
		App.waitText(again.transcript, "frank Left IRC: 'Quit: bye'");
	}


}
