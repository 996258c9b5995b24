package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Rooms on ircd-hybrid, with Peers as the other people in them. The program's nick is "tester". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelTest {
	static Ircd ircd;
	static Peer alice, bob;
	static JTabbedPane tabs;

	@BeforeClass
	public static void start() throws Exception {
		ircd = new Ircd();
		alice = new Peer(ircd.port, "alice");
		bob = new Peer(ircd.port, "bob");
		alice.send("JOIN #lobby");
		alice.send("TOPIC #lobby :\u000304Red\u000f news");
		alice.expect("TOPIC #lobby");
		bob.send("JOIN #lobby,#side");
		bob.expect(" 366 bob #side ");
		App.connect(ircd.port, "tester", 20000);
		tabs = App.onEdt(() -> Context.instance.workspace.tabs);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	@Test
	public void a_joinRoomSlashJoinAndSlashJOpenRoomsWithTheirTopicAndPeople() throws Exception {
		App.run(() -> ActionRegistry.getInstance().roomField.setText("#lobby"));
		App.click(App.menuItem("Room", "Join Room"));
		alice.expect("re::tester!\\S+ JOIN :?#lobby");
		ChatRoomPanel lobby = room("#lobby");
		App.waitUntil("the room brought forward", () -> tabs.getSelectedComponent() == lobby);
		App.waitUntil("the topic", () -> text(lobby.topicDocument).equals("Red news"));
		assertEquals(Color.red, App.onEdt(() -> StyleConstants.getForeground(lobby.topicDocument.getCharacterElement(1).getAttributes())));
		App.waitUntil("three people", () -> "3".equals(lobby.userListPanel.countLabel.getText()));
		assertEquals("[@alice, bob, tester]", App.onEdt(() -> people(lobby)));
		assertFalse(App.text(lobby.chatOutput).contains("This room is empty"));

		App.enter(lobby.inputPanel.textField, "/join #side");
		bob.expect("re::tester!\\S+ JOIN :?#side");
		ChatRoomPanel side = room("#side");
		App.waitUntil("two people", () -> "2".equals(side.userListPanel.countLabel.getText()));

		App.enter(side.inputPanel.textField, "/j #empty");
		ChatRoomPanel empty = room("#empty");
		App.waitUntil("the empty room notice", () -> App.text(empty.chatOutput).contains("This room is empty"));
		assertEquals("[@tester]", App.onEdt(() -> people(empty)));
	}

	@Test
	public void b_messagesActionsAndNoticesGoBothWays() throws Exception {
		ChatRoomPanel lobby = select("#lobby");
		App.enter(lobby.inputPanel.textField, "hello all");
		alice.expect(":tester!");
		App.enter(lobby.inputPanel.textField, "/me waves");
		App.enter(lobby.inputPanel.textField, "/notice #lobby heads up");
		alice.expect("PRIVMSG #lobby :\u0001ACTION waves\u0001");
		alice.expect("re:NOTICE #lobby : ?heads up");
		alice.send("PRIVMSG #lobby :hi tester");
		alice.send("PRIVMSG #lobby :\u0001ACTION smiles\u0001");
		alice.send("NOTICE #lobby :read the rules");
		App.waitUntil("alice's notice", () -> App.text(lobby.chatOutput).contains("alice> read the rules"));
		String shown = App.text(lobby.chatOutput);
		for (String line : new String[] {"tester> hello all", "tester waves", "heads up", "alice> hi tester", "alice smiles"}) {
			assertTrue(line + " in " + shown, shown.contains(line));
		}
		assertEquals("alice's #Msgs", 2, App.onEdt(() -> cell(lobby, "alice", UserListPanel.MESSAGES_COLUMN)));
	}

	@Test
	public void c_theUserListFollowsJoinsModesNickChangesPartsAndQuitsAndSorts() throws Exception {
		ChatRoomPanel lobby = select("#lobby");
		Peer carol = new Peer(ircd.port, "carol");
		carol.send("JOIN #lobby");
		App.waitUntil("carol joined", () -> "4".equals(lobby.userListPanel.countLabel.getText()));
		alice.send("MODE #lobby +o carol");
		App.waitUntil("carol op", () -> UserListPanel.OP_ICON.equals(cell(lobby, "carol", UserListPanel.OP_COLUMN)));
		alice.send("MODE #lobby -o carol");
		App.waitUntil("carol not op", () -> UserListPanel.NO_ICON.equals(cell(lobby, "carol", UserListPanel.OP_COLUMN)));
		alice.send("MODE #lobby +vb bob spam!*@*");
		alice.send("MODE #lobby +l 10");
		alice.send("MODE #lobby -lv bob");
		carol.send("NICK carla");
		App.waitUntil("carla", () -> people(lobby).contains("carla"));
		carol.send("PART #lobby");
		carol.expect("PART #lobby");
		carol.send("QUIT :bye");
		Peer dave = new Peer(ircd.port, "dave");
		dave.send("JOIN #lobby");
		App.waitUntil("dave joined", () -> people(lobby).contains("dave"));
		dave.send("QUIT");
		App.waitUntil("dave quit", () -> !people(lobby).contains("dave"));
		assertEquals("3", App.onEdt(() -> lobby.userListPanel.countLabel.getText()));
		String shown = App.text(lobby.eventOutput);
		for (String line : new String[] {"carol has joined", "alice gave channel operator privileges to carol",
			"alice took away channel operator privileges from carol", "alice gave bob a voice", "alice banned spam!*@*", "alice took away bob's voice",
			"carol changed their name to carla", "carla has left #lobby", "dave has quit IRC."}) {
			assertTrue(line + " in " + shown, shown.contains(line));
		}
		App.clickHeader(lobby.userListPanel.userTable, UserListPanel.MESSAGES_COLUMN);
		assertEquals("[bob, @alice, tester]", App.onEdt(() -> people(lobby)));
		App.clickHeader(lobby.userListPanel.userTable, UserListPanel.NICK_COLUMN);
		assertEquals("[@alice, bob, tester]", App.onEdt(() -> people(lobby)));
	}

	@Test
	public void d_setRoomTopicAndKickAreSentAndEchoedInTheServerTab() throws Exception {
		ChatRoomPanel lobby = select("#lobby");
		alice.send("MODE #lobby +o tester");
		App.waitUntil("tester op", () -> UserListPanel.OP_ICON.equals(cell(lobby, "tester", UserListPanel.OP_COLUMN)));

		App.click(App.menuItem("Room", "Set Room Topic"));
		JTextField topic = App.waitFor("the topic popup", () -> App.onEdt(() -> {
			SetTopicAction a = ActionRegistry.getInstance().setTopicAction;
			return a.popup != null && a.popup.isShowing() ? a.topicField : null;
		}), 20000);
		App.enter(topic, "\u0002Bold\u0002 plans");
		alice.expect("TOPIC #lobby :\u0002Bold\u0002 plans");
		App.waitUntil("the new topic", () -> text(lobby.topicDocument).equals("Bold plans"));

		rightClick(lobby, "bob");
		JPopupMenu userMenu = ActionRegistry.getInstance().userCommandsMenu;
		App.waitUntil("the user popup", userMenu::isShowing);
		App.click(item(userMenu, "Kick"));
		JTextField reason = App.waitFor("the kick popup", () -> App.onEdt(() -> {
			KickAction a = ActionRegistry.getInstance().kickAction;
			return a.popup != null && a.popup.isShowing() ? a.messageField : null;
		}), 20000);
		App.enter(reason, "off topic");
		bob.expect("KICK #lobby bob :off topic");
		App.waitUntil("bob gone", () -> !people(lobby).contains("bob"));
		assertTrue(App.text(lobby.eventOutput).contains("bob was kicked by tester: off topic"));
		String server = App.onEdt(() -> App.text(Context.instance.serverStatusPanel.serverOutput));
		assertTrue(server, server.contains("TOPIC #lobby :Bold plans"));
		assertTrue(server, server.contains("KICK #lobby bob :off topic"));
	}

	@Test
	public void e_beingKickedIsShownAndTypingRejoins() throws Exception {
		ChatRoomPanel lobby = select("#lobby");
		alice.send("KICK #lobby tester :out");
		App.waitUntil("the kick shown", () -> App.text(lobby.chatOutput).contains("tester was kicked by alice: out"));
		assertTrue(App.text(lobby.chatOutput).contains("You will no longer receive messages for this room"));
		assertTrue("Join Room enabled again", App.onEdt(() -> ActionRegistry.getInstance().joinRoomAction.isEnabled()));
		App.enter(lobby.inputPanel.textField, "I am back");
		alice.expect("re::tester!\\S+ JOIN :?#lobby");
		alice.expect("PRIVMSG #lobby :I am back");
		App.waitUntil("rejoined", () -> App.text(lobby.chatOutput).contains("You have rejoined #lobby"));
		App.waitUntil("the people again", () -> "2".equals(lobby.userListPanel.countLabel.getText()));
	}

	@Test
	public void f_partRoomKeepsTheTabAndTheRejoinedListForgetsWhoLeftMeanwhile() throws Exception {
		bob.send("JOIN #lobby");
		ChatRoomPanel lobby = select("#lobby");
		App.waitUntil("bob back", () -> people(lobby).contains("bob"));
		App.click(App.menuItem("Room", "Part Room"));
		alice.expect("re::tester!\\S+ PART #lobby");
		App.waitUntil("parted", () -> App.text(lobby.chatOutput).split("You will no longer receive").length > 2);
		assertTrue("the tab stays", App.onEdt(() -> tabs.indexOfComponent(lobby) >= 0));
		bob.send("PART #lobby");
		bob.expect("PART #lobby");
		App.enter(lobby.inputPanel.textField, "hello again");
		alice.expect("PRIVMSG #lobby :hello again");
		App.waitUntil("two people", () -> "[@alice, tester]".equals(people(lobby)));
		bob.send("NICK bobby");
		ChatRoomPanel side = room("#side");
		App.waitUntil("the nick change in #side", () -> App.text(side.eventOutput).contains("bob changed their name to bobby"));
		assertFalse("bob is no longer in #lobby", App.text(lobby.eventOutput).contains("bob changed their name"));
	}

	@Test
	public void g_anUnselectedRoomTurnsOrangeAndWindowCloseLeavesIt() throws Exception {
		ChatRoomPanel lobby = select("#lobby");
		ChatRoomPanel side = room("#side");
		bob.send("PRIVMSG #side :anyone there?");
		App.waitUntil("#side orange", () -> Color.orange.equals(tabs.getBackgroundAt(tabs.indexOfComponent(side))));
		assertFalse("the selected tab", App.onEdt(() -> Color.orange.equals(tabs.getBackgroundAt(tabs.indexOfComponent(lobby)))));
		select("#side");
		assertFalse(App.onEdt(() -> Color.orange.equals(tabs.getBackgroundAt(tabs.indexOfComponent(side)))));
		App.click(App.menuItem("Window", "Close"));
		bob.expect("re::tester!\\S+ PART #side");
		App.waitUntil("the tab closed", () -> tabs.indexOfTab("#side") < 0);
		assertNull(App.onEdt(() -> Context.instance.roomWindows.get("#side")));
	}

	private static ChatRoomPanel room(String name) throws Exception {
		return App.waitFor(name, () -> App.onEdt(() -> (ChatRoomPanel) Context.instance.roomWindows.get(name)), 20000);
	}

	private static ChatRoomPanel select(String name) throws Exception {
		ChatRoomPanel room = room(name);
		App.run(() -> tabs.setSelectedComponent(room));
		return room;
	}

	private static String text(StyledDocument doc) {
		try {
			return doc.getText(0, doc.getLength());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The nicks in table order, with "@" for operators. */
	private static String people(ChatRoomPanel room) {
		List<String> nicks = new ArrayList<>();
		javax.swing.JTable t = room.userListPanel.userTable;
		for (int i = 0; i < t.getRowCount(); i++) {
			nicks.add((UserListPanel.OP_ICON.equals(t.getValueAt(i, 1)) ? "@" : "") + t.getValueAt(i, 0));
		}
		return nicks.toString();
	}

	private static Object cell(ChatRoomPanel room, String nick, int column) {
		javax.swing.JTable t = room.userListPanel.userTable;
		for (int i = 0; i < t.getRowCount(); i++) {
			if (nick.equals(t.getValueAt(i, 0))) return t.getValueAt(i, column);
		}
		return null;
	}

	/** A right-click (popup trigger) on the user's row. */
	private static void rightClick(ChatRoomPanel room, String nick) {
		App.later(() -> {
			javax.swing.JTable t = room.userListPanel.userTable;
			for (int i = 0; i < t.getRowCount(); i++) {
				if (!nick.equals(t.getValueAt(i, 0))) continue;
				Rectangle r = t.getCellRect(i, 0, true);
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			}
		});
	}

	private static JMenuItem item(JPopupMenu menu, String text) {
		return App.onEdt(() -> {
			for (java.awt.Component c : menu.getComponents()) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			}
			throw new AssertionError("no " + text);
		});
	}
}
