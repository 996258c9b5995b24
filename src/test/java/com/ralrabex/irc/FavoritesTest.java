/*
 * All tests share one session. The setup starts ircd-hybrid, has peer alice sit in #fav, starts
 * the client as amy, writes favourite files under the client's home and connects by clicking the
 * server favourite. Each favourite is a key=value file named <name>.fav.txt holding type, name
 * and, for a server, port; folders show as submenus. Every test reaches the menu through open(),
 * which rebuilds it from disk, and closeMenus clears any open menu path after each test. write and
 * read are also used by FavoritesIsonTest.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 12 and 13: favourites and the notify list, through ircd-hybrid. The client is "amy"; the
 * favourites' Startup folder holds the room #fav and the friends alice (on) and carol (never on),
 * and amy connects by the server favourite "local".
 */
public class FavoritesTest {
	/**
	 * Started once for the class and killed in stop().
	 */
	static Ircd ircd;
	/**
	 * Sits in #fav to see amy's start-up JOIN, and is the friend the notify list must report as
	 * online.
	 */
	static Peer alice;
	static File favorites;
	static JTabbedPane tabs;

	@BeforeClass
	public static void connectByFavourite() throws Exception {
		ircd = new Ircd();
		alice = new Peer(ircd.port, "alice");
		alice.send("JOIN #fav");
		Hashtable<String, Object> saved = new Hashtable<>();
		saved.put("nick", "amy");
		App.start(saved);
		favorites = new File(App.home, "favorites");
		File startup = new File(favorites, "Startup");
		startup.mkdirs();
		write(new File(startup, "#fav.fav.txt"), "type=room", "name=#fav");
		write(new File(startup, "alice.fav.txt"), "type=user", "name=alice");
		write(new File(startup, "carol.fav.txt"), "type=user", "name=carol");
		// The item text comes from the file name, "local", while name= and port= give the host and
		// port the click connects to.
		write(new File(favorites, "local.fav.txt"), "type=server", "name=127.0.0.1", "port=" + ircd.port);
		// Clicking the server favourite starts the login; waitReady allows 30 seconds for it.
		App.click(App.item(open(), "local"));
		App.waitReady(30000);
		tabs = App.onEdt(() -> Context.instance.workspace.tabs);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	@After
	public void closeMenus() {
		// Runs after each test, so the next test starts with no menu selected even if an assertion
		// left one open.
		App.run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
	}

	/** Add room / user / server write their files; the menu lists them and each item acts. */
	@Test
	public void addedFavouritesAreListedAndAct() throws Exception {
		// The Add items read the room and nick from these registry fields, which are set on the
		// event thread.
		ActionRegistry registry = App.onEdt(() -> ActionRegistry.getInstance());
		App.run(() -> registry.roomField.setText("#r1"));
		App.run(() -> registry.nickField.setText("bob"));
		// Each Add is picked from a freshly opened menu, so every item comes from a rebuilt list.
		App.run(App.item(open(), "Add room to favorites")::doClick);
		App.run(App.item(open(), "Add user to favorites")::doClick);
		App.run(App.item(open(), "Add server to favorites")::doClick);
		// Each file is named by its room, nick or host plus .fav.txt. The server file takes its
		// host and port from the current connection.
		assertEquals("type=room\nname=#r1\n", read(new File(favorites, "#r1.fav.txt")));
		assertEquals("type=user\nname=bob\n", read(new File(favorites, "bob.fav.txt")));
		assertEquals("type=server\nname=127.0.0.1\nport=" + ircd.port + "\n", read(new File(favorites, "127.0.0.1.fav.txt")));

		JMenu menu = open();
		JMenu startup = (JMenu) App.item(menu, "Startup");
		App.run(startup::doClick);
		// Three items: #fav, alice and carol.
		App.waitUntil("the Startup folder filled", () -> startup.getMenuComponentCount() == 3);
		assertEquals("Enter #fav", App.onEdt(() -> App.item(startup, "#fav").getToolTipText()));
		JMenuItem aliceItem = App.item(startup, "alice");
		// alice's tooltip changes only after an ISON reply comes back, so it is polled rather than
		// asserted at once.
		App.waitUntil("alice marked online", () -> "Chat with alice".equals(aliceItem.getToolTipText()));
		assertEquals(Context.instance.userIcon, App.onEdt(() -> aliceItem.getIcon()));
		assertEquals("carol is not on this server", App.onEdt(() -> App.item(startup, "carol").getToolTipText()));
		// A room favourite opens that room's tab. A user favourite selects a chat tab with that
		// nick.
		App.click(App.item(menu, "#r1"));
		App.waitUntil("the #r1 tab", () -> tabs.indexOfTab("#r1") >= 0);
		App.click(App.item(open(), "bob"));
		App.waitUntil("the chat with bob", () -> tabs.getSelectedIndex() == tabs.indexOfTab("bob"));
	}

	/** Adding a favourite that exists asks first; No keeps the file. */
	@Test
	public void anExistingFavouriteIsReplacedOnlyOnYes() throws Exception {
		File old = new File(favorites, "#keep.fav.txt");
		// name= differs from the file name (#old against #keep), so the content shows whether the
		// file was rewritten.
		write(old, "type=room", "name=#old");
		App.run(() -> ActionRegistry.getInstance().roomField.setText("#keep"));
		App.click(App.item(open(), "Add room to favorites"));
		JDialog ask = App.waitFor("the overwrite question", () -> App.find(JDialog.class,
			d -> d.isShowing() && "Favorite Already Exists".equals(d.getTitle())), 20000);
		// No must leave #old. Yes then rewrites the file with name=#keep, which is awaited because
		// the write can land after the click.
		App.click(App.button("No", ask));
		App.waitUntil("the question closed", () -> !ask.isShowing());
		assertEquals("type=room\nname=#old\n", read(old));
		App.click(App.item(open(), "Add room to favorites"));
		JDialog again = App.waitFor("the overwrite question", () -> App.find(JDialog.class,
			d -> d.isShowing() && "Favorite Already Exists".equals(d.getTitle())), 20000);
		App.click(App.button("Yes", again));
		App.waitFor("the file replaced", () -> read(old).equals("type=room\nname=#keep\n"), 20000);
	}

	/** Files that are not favourites are skipped, and an empty folder shows a disabled "(Empty)". */
	@Test
	public void otherFilesAreSkipped() throws Exception {
		File junk = new File(favorites, "Junk");
		junk.mkdirs();
		// None of these becomes an item: one lacks the .fav.txt ending, one has no type line and
		// one has no name line. The folder then holds only the disabled (Empty).
		write(new File(junk, "notes.txt"), "type=room", "name=#notes");
		write(new File(junk, "bad.fav.txt"), "name=#bad");
		write(new File(junk, "short.fav.txt"), "type=room");
		JMenu folder = (JMenu) App.item(open(), "Junk");
		App.run(folder::doClick);
		App.waitUntil("the Junk folder filled", () -> folder.getMenuComponentCount() == 1);
		assertFalse(App.onEdt(() -> App.item(folder, "(Empty)").isEnabled()));
	}

	/** Room favourites of the Startup folder are joined after the MOTD. */
	@Test
	public void startupRoomsAreJoinedAfterTheMotd() throws Exception {
		// The JOIN was sent at login, so this only checks that alice saw it and that the tab
		// exists.
		alice.expect("re::amy!\\S+ JOIN :?#fav");
		App.waitUntil("the #fav tab", () -> tabs.indexOfTab("#fav") >= 0);
	}

	/** Organize your favorites opens a file dialog on the favourites folder. */
	@Test
	public void organizeOpensTheFolder() throws Exception {
		App.click(App.item(open(), "Organize your favorites"));
		FileDialog dialog = App.waitFor("the file dialog", () -> App.find(FileDialog.class, d -> d.isShowing()), 20000);
		// Both paths go through java.io.File, which drops a trailing separator, so only the folder
		// itself is compared.
		assertEquals(favorites.getPath(), new File(App.onEdt(() -> dialog.getDirectory())).getPath());
		App.run(dialog::dispose);
	}

	/** The Startup friends are polled by ISON; the button turns orange, names them and clears on a click. */
	@Test
	public void notifyListShowsWhoIsOn() throws Exception {
		JButton notify = App.onEdt(() -> ClientPanel.getInstance().watchList.button);
		// Up to 60 seconds, since the ISON poll runs on its own schedule. alice is on and carol
		// never is, so only alice is named.
		App.waitFor("alice reported", () -> App.onEdt(() -> Color.orange.equals(notify.getBackground())), 60000);
		assertEquals("Connected: alice", App.onEdt(() -> notify.getToolTipText()));
		App.click(notify);
		// After the click, the tooltip lists who is still awaited: only carol.
		App.waitUntil("the button cleared", () -> !Color.orange.equals(notify.getBackground()));
		assertEquals("Looking for: carol", App.onEdt(() -> notify.getToolTipText()));
	}

	/** Opens the Favorites menu, which fills it afresh. */
	static JMenu open() throws Exception {
		JMenu menu = App.menu("Favorites");
		// Clears any menu left open, so doClick starts from a closed menu bar and the popup it
		// shows is this menu, filled afresh.
		App.run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		App.run(menu::doClick);
		App.waitUntil("the Favorites menu", () -> menu.isPopupMenuVisible());
		return menu;
	}

	/**
	 * Joins the lines with \n and ends with one, the same layout the read() assertions expect from
	 * the client's own files.
	 */
	static void write(File file, String... lines) throws Exception {
		Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes("UTF-8"));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
