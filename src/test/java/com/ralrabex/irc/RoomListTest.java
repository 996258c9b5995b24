package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Rooms tab against ircd-hybrid, with Peers sitting in three rooms. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomListTest {
	static Ircd ircd;
	static Peer alice, bob, carol;
	static RoomListPanel rooms;
	// status lines that did not count the table's rows, or shown while a room was listed twice
	static List<String> wrong = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		ircd = new Ircd();
		alice = new Peer(ircd.port, "alice");
		bob = new Peer(ircd.port, "bob");
		carol = new Peer(ircd.port, "carol");
		// #java 1 person, #tea 2, #jazz 3: each column sorts them in another order
		alice.send("JOIN #java");
		alice.send("TOPIC #java :Java talk");
		alice.expect("TOPIC #java");
		bob.send("JOIN #tea");
		bob.send("TOPIC #tea :\u000304Earl\u000f grey");
		bob.expect("TOPIC #tea");
		carol.send("JOIN #tea");
		carol.send("JOIN #jazz");
		carol.send("TOPIC #jazz :all that jazz");
		carol.expect("TOPIC #jazz");
		for (Peer p : new Peer[] {alice, bob}) {
			p.send("JOIN #jazz");
			p.expect(" 366 ");
		}
		App.connect(ircd.port, "tester", 20000);
		App.click(App.menuItem("View", "Rooms"));
		App.waitUntil("the Rooms tab selected", () -> Context.instance.workspace.tabs.getSelectedComponent() instanceof RoomListPanel);
		rooms = App.onEdt(() -> Context.instance.roomListPanel);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	@Test
	public void a_loadFillsTheTableThatFiltersAsYouTypeAndSorts() throws Exception {
		// every status line shown while the 322 lines arrive must count the rows the table has
		App.run(() -> rooms.statusField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				String shown = rooms.statusField.getText().split(" ")[0];
				if (!shown.equals(String.valueOf(rooms.roomTable.getRowCount()))
					|| rooms.visibleRooms.stream().map(r -> ((Object[]) r)[0]).distinct().count() < rooms.visibleRooms.size()) wrong.add(rooms.statusField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
			}
			public void changedUpdate(DocumentEvent e) {
			}
		}));
		load();
		assertEquals("3 shown/3 loaded", status());
		assertEquals("status lines while loading", "[]", App.onEdt(() -> wrong.toString()));

		type(rooms.keywordField, "JA");
		assertEquals("2 shown/3 loaded", status());
		type(rooms.keywordField, "grey");
		assertEquals("[#tea]", names());
		type(rooms.keywordField, "");
		type(rooms.minField, "2");
		assertEquals("2 shown/3 loaded", status());
		type(rooms.maxField, "2");
		assertEquals("[#tea]", names());
		type(rooms.minField, "");
		type(rooms.maxField, "");
		assertEquals("3 shown/3 loaded", status());

		App.clickHeader(rooms.roomTable, 1);
		assertEquals("[#java, #tea, #jazz]", names());
		App.clickHeader(rooms.roomTable, 0);
		assertEquals("[#java, #jazz, #tea]", names());
		// the topic sorts on its text without colour codes, known once a cell is painted
		App.waitUntil("topics painted", () -> rooms.visibleRooms.stream().allMatch(r -> ((TextDocumentHolder) ((Object[]) r)[2]).styleSpec != null));
		App.clickHeader(rooms.roomTable, 2);
		assertEquals("[#jazz, #tea, #java]", names());
		App.clickHeader(rooms.roomTable, 2);
		assertEquals("[#java, #tea, #jazz]", names());
	}

	@Test
	public void b_loadAsksTheServerForTheMinMaxRangeAndDropsRoomsNoLongerListed() throws Exception {
		type(rooms.minField, "2");
		type(rooms.maxField, "2");
		load();
		assertEquals("only #tea has 2 people", "1 shown/1 loaded", status());
		type(rooms.minField, "50");
		type(rooms.maxField, "");
		load();
		assertEquals("0 shown/0 loaded", status());
		type(rooms.minField, "");
		load();
		assertEquals("3 shown/3 loaded", status());
		// a second Load of the same rooms replaces the rows, it does not add them again
		load();
		assertEquals("3 shown/3 loaded", status());
		assertEquals(3, (int) App.onEdt(() -> rooms.roomTable.getRowCount()));
		assertEquals("status lines while loading again", "[]", App.onEdt(() -> wrong.toString()));
	}

	@Test
	public void c_doubleClickJoinsAndRightClickOpensTheRoomPopup() throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, row("#java"), 1, true);
		App.waitUntil("the room popup", () -> ActionRegistry.getInstance().roomMenu.isShowing());
		assertEquals("#java", App.onEdt(() -> ActionRegistry.getInstance().roomLabel.getText()));
		App.run(() -> ActionRegistry.getInstance().roomMenu.setVisible(false));

		mouse(MouseEvent.MOUSE_CLICKED, row("#tea"), 2, false);
		bob.expect("re::tester!.* JOIN :?#tea");
		App.waitUntil("the #tea tab", () -> Context.instance.workspace.tabs.indexOfTab("#tea") >= 0);
	}

	@Test
	public void d_theListIsSavedAndShownAgainByANewRoomsTab() throws Exception {
		File file = new File(App.home, "roomlist2.properties");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			Hashtable<?, ?> saved = (Hashtable<?, ?>) in.readObject();
			assertEquals(3, saved.size());
			Object[] tea = (Object[]) saved.get("#tea");
			assertEquals("#tea", tea[0]);
			assertEquals(2, tea[1]);
			assertEquals("[+nt] \u000304Earl\u000f grey", ((TextDocumentHolder) tea[2]).text);
		}
		// the Rooms tab built at the next start reads the file in the same way
		App.run(() -> Context.instance.workspace.tabs.setSelectedComponent(rooms));
		App.click(App.menuItem("Window", "Close"));
		App.waitUntil("the Rooms tab closed", () -> Context.instance.workspace.tabs.indexOfTab("Rooms") < 0);
		App.click(App.menuItem("View", "Rooms"));
		App.waitUntil("a new Rooms tab", () -> Context.instance.roomListPanel != null && Context.instance.roomListPanel != rooms);
		rooms = App.onEdt(() -> Context.instance.roomListPanel);
		App.waitUntil("the saved rooms", () -> rooms.roomTable.getRowCount() == 3);
		assertEquals("3 shown/3 loaded", status());
	}

	private static void load() throws Exception {
		App.waitUntil("Load enabled", () -> rooms.loadButton.isEnabled());
		App.click(rooms.loadButton);
		App.waitUntil("Load disabled while loading", () -> !rooms.loadButton.isEnabled());
		App.waitUntil("the listing", () -> rooms.loadButton.isEnabled());
	}

	private static String status() {
		return App.onEdt(() -> rooms.statusField.getText());
	}

	private static String names() {
		return App.onEdt(() -> {
			List<Object> n = new ArrayList<>();
			for (int i = 0; i < rooms.roomTable.getRowCount(); i++) n.add(rooms.roomTable.getValueAt(i, 0));
			return n.toString();
		});
	}

	private static void type(JTextField field, String text) {
		App.run(() -> field.setText(text));
	}

	private static Rectangle row(String room) {
		return App.onEdt(() -> {
			for (int i = 0; i < rooms.roomTable.getRowCount(); i++) {
				if (room.equals(rooms.roomTable.getValueAt(i, 0))) return rooms.roomTable.getCellRect(i, 0, true);
			}
			throw new AssertionError(room + " not listed");
		});
	}

	private static void mouse(int id, Rectangle at, int clicks, boolean popup) {
		App.later(() -> rooms.roomTable.dispatchEvent(new MouseEvent(rooms.roomTable, id, System.currentTimeMillis(),
			popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK, at.x + 5, at.y + 5, clicks, popup,
			popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
	}
}
