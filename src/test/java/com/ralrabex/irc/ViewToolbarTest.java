/*
 * GUI tests that drive the client, logged in as amy, against a local ircd, with a second
 * connection, bob, watching what the server relays. The class setup starts the server, has bob
 * join #t1 first and then connects the client, so every test shares one connection, one registry
 * and one tab pane through the static fields. Swing state is read through App.onEdt and changed
 * through App.run or App.click. After each test the menu selection is cleared, so a popup left
 * open by one test does not reach the next.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** View, toolbar and window commands, through ircd-hybrid. The client is "amy". */
public class ViewToolbarTest {
	static Ircd ircd;
	static Peer bob;
	static ActionRegistry registry;
	static JTabbedPane tabs;

	@BeforeClass
	public static void connect() throws Exception {
		ircd = new Ircd();
		bob = new Peer(ircd.port, "bob");
		// bob is in #t1 before amy arrives, so bob's expect calls can see amy's JOIN and PART
		// lines for that channel.
		bob.send("JOIN #t1");
		App.connect(ircd.port, "amy", 30000);
		// The registry and tab pane are Swing objects, so they are fetched on the event thread.
		registry = App.onEdt(() -> ActionRegistry.getInstance());
		tabs = App.onEdt(() -> Context.instance.workspace.tabs);
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	@After
	public void closeMenus() {
		// Clears the path of any menu or popup a test left open, such as the toolbar options or
		// room popup.
		App.run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
	}

	/** View -> Show ToolTips turns all tooltips on and off and keeps the choice. */
	@Test
	public void showToolTips() throws Exception {
		AbstractButton item = App.menuItem("View", "Show ToolTips");
		// The starting state is read rather than assumed, so the test passes with either saved
		// setting, and the two clicks put it back.
		boolean on = App.onEdt(() -> item.isSelected());
		assertEquals(on, App.onEdt(() -> ToolTipManager.sharedInstance().isEnabled()));
		App.run(item::doClick);
		assertEquals(!on, App.onEdt(() -> ToolTipManager.sharedInstance().isEnabled()));
		// The stored property "n" must follow the toggled state, which is what keeps the choice.
		assertEquals(!on, App.onEdt(() -> Context.instance.getProperty("n")));
		App.run(item::doClick);
		assertEquals(on, App.onEdt(() -> ToolTipManager.sharedInstance().isEnabled()));
	}

	/** Each look-and-feel item switches the frame, the toolbar and an open dialog. */
	@Test
	public void lookAndFeelItems() throws Exception {
		App.click(App.menuItem("View", "Options"));
		// A live Options dialog is opened so that components outside the main frame are also
		// checked after each switch.
		JDialog dialog = App.waitFor("the Options dialog", () -> App.onEdt(() -> {
			OptionsDialog d = Context.instance.optionsDialog;
			return d != null && d.dialog.isShowing() ? d.dialog : null;
		}), 20000);
		// Only radio items placed directly in the View menu count as look-and-feel choices.
		List<JRadioButtonMenuItem> looks = App.onEdt(() -> {
			List<JRadioButtonMenuItem> found = new ArrayList<>();
			for (Component c : App.menu("View").getMenuComponents()) {
				if (c instanceof JRadioButtonMenuItem) found.add((JRadioButtonMenuItem) c);
			}
			return found;
		});
		Map<String, String> installed = new HashMap<>();
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) installed.put(info.getClassName(), info.getName());
		// There must be exactly one radio item for each installed look and feel.
		assertEquals(installed.size(), looks.size());
		for (JRadioButtonMenuItem look : looks) {
			App.run(look::doClick);
			App.run(() -> {
				// The item's label must match the installed name of the look and feel that is
				// active after the click.
				assertEquals(look.getText(), installed.get(UIManager.getLookAndFeel().getClass().getName()));
				for (JComponent c : Arrays.asList(App.frame.getJMenuBar(), registry.toolBar, registry.roomButton,
						App.button("OK", dialog))) {
					// Each component's UI delegate must be the class the current look and feel
					// would create, which shows that the switch reached the menu bar, toolbar,
					// room button and open dialog.
					assertEquals(look.getText() + ": " + c, UIManager.getUI(c).getClass(), c.getUI().getClass());
				}
			});
		}
		App.click(App.button("Cancel", dialog));
		App.waitUntil("the dialog closed", () -> !dialog.isShowing());
	}

	/** The toolbar options popup shows and hides the Server, Room and User groups. */
	@Test
	public void toolbarOptionsShowAndHideGroups() throws Exception {
		App.click(registry.toolbarButton);
		JPopupMenu options = App.waitFor("the toolbar options", () -> App.find(JPopupMenu.class,
			p -> p.isShowing() && "Configure Toolbar".equals(p.getLabel())), 20000);
		// The full toolbar is captured before any group is hidden, to compare against later.
		List<Component> all = App.onEdt(() -> Arrays.asList(registry.toolBar.getComponents()));
		for (String group : new String[] {"Server", "Room", "User"}) {
			JCheckBoxMenuItem box = (JCheckBoxMenuItem) App.button(group, options);
			App.run(box::doClick);
			List<Component> shown = App.onEdt(() -> Arrays.asList(registry.toolBar.getComponents()));
			// Hiding one group removes exactly two components, so a toolbar of 12 would drop to
			// 10.
			assertEquals(group + " hidden", all.size() - 2, shown.size());
			assertTrue(all.containsAll(shown));
			App.run(box::doClick);
			// List equality checks order too, so the group must come back in its original
			// position.
			assertEquals(group + " shown again", all, App.onEdt(() -> Arrays.asList(registry.toolBar.getComponents())));
		}
	}

	/** The Room and User fields, their popup buttons and the Room menu act on the typed target. */
	@Test
	public void roomAndUserTargets() throws Exception {
		App.run(() -> registry.roomField.setText(""));
		// An empty room field leaves the room popup button disabled.
		assertFalse(App.onEdt(() -> registry.roomButton.isEnabled()));
		type(registry.roomField, "#t1");
		assertEquals("#t1", App.onEdt(() -> registry.roomTitleLabel.getText()));
		App.click(registry.roomButton);
		App.waitUntil("the room popup", () -> registry.roomMenu.isShowing());
		App.click(App.button("Join Room", registry.roomMenu));
		bob.expect("re::amy!\\S+ JOIN :?#t1");
		App.waitUntil("the #t1 tab", () -> tabs.indexOfTab("#t1") >= 0);
		// Once the #t1 tab exists, Join Room is disabled because amy is already in that room.
		assertFalse("already in #t1", App.onEdt(() -> App.menuItem("Room", "Join Room").isEnabled()));
		App.click(App.menuItem("Room", "Part Room"));
		bob.expect("re::amy!\\S+ PART #t1");

		type(registry.nickField, "bob");
		App.click(registry.userButton);
		App.waitUntil("the user popup", () -> registry.userCommandsMenu.isShowing());
		App.click(App.button("Chat", registry.userCommandsMenu));
		App.waitUntil("the chat with bob", () -> tabs.getSelectedIndex() == tabs.indexOfTab("bob"));
		App.run(() -> tabs.setSelectedIndex(tabs.indexOfTab("#t1")));
		// The nick field is cleared while #t1 is selected, so the later check proves that
		// selecting the bob tab fills it in again.
		App.run(() -> registry.nickField.setText(""));
		App.run(() -> tabs.setSelectedIndex(tabs.indexOfTab("bob")));
		assertEquals("selecting a tab targets it", "bob", App.onEdt(() -> registry.nickField.getText()));
	}

	/** Window -> Close closes the selected tab, and never the Server tab. */
	@Test
	public void windowCloseNeverClosesTheServerTab() throws Exception {
		bob.send("JOIN #t2");
		App.enter(App.onEdt(() -> ServerStatusPanel.getInstance().commandField), "/join #t2");
		App.waitUntil("the #t2 tab", () -> tabs.indexOfTab("#t2") >= 0);
		// Index 0 is the Server tab.
		App.run(() -> tabs.setSelectedIndex(0));
		AbstractButton close = App.menuItem("Window", "Close");
		assertFalse(App.onEdt(() -> close.isEnabled()));
		int count = App.onEdt(() -> tabs.getTabCount());
		// The action is invoked directly, skipping the disabled menu item, so the test shows the
		// action itself refuses to close the Server tab.
		App.run(() -> MainMenuPanel.getInstance().windowItem.actionPerformed(null));
		assertEquals("Server", App.onEdt(() -> tabs.getTitleAt(0)));
		assertEquals(count, (int) App.onEdt(() -> tabs.getTabCount()));
		App.run(() -> tabs.setSelectedIndex(tabs.indexOfTab("#t2")));
		// Closing a channel tab makes the client part the channel, which bob sees.
		App.click(close);
		bob.expect("re::amy!\\S+ PART #t2");
		App.waitUntil("the #t2 tab closed", () -> tabs.indexOfTab("#t2") < 0);
	}

	/**
	 * Clears the field, then inserts one character at a time through replaceSelection on the event
	 * thread, the way typed input arrives.
	 */
	static void type(JTextField field, String text) {
		App.run(() -> {
			field.setText("");
			for (char ch : text.toCharArray()) field.replaceSelection(String.valueOf(ch));
		});
	}
}
