package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/** Starts the program as Objirc.main does and drives its windows like a user. */
final class App {
	static File home;
	static JFrame frame;

	/**
	 * Starts the program in a fresh home. With saved properties (e.g. "l"/"m" for the last server)
	 * it is not a first run; without them the first-run Options dialog is closed with Cancel.
	 * Either way the registration nag's countdown is waited out and Continue Unregistered clicked.
	 */
	static void start(Hashtable<String, Object> saved) throws Exception {
		home = Files.createTempDirectory("objirc").toFile();
		if (saved != null) {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(home, "Objirc.properties")))) {
				out.writeObject(saved);
			}
		}
		System.setProperty("objirc.home", home.getPath());
		// Objirc sits in the unnamed package, which a packaged class cannot import.
		Class.forName("Objirc").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		AbstractButton cont = waitFor("Continue Unregistered", () -> button("Continue Unregistered"), 30000);
		waitFor("the countdown", () -> onEdt(() -> cont.isEnabled()), 20000);
		click(cont);
		if (saved == null) {
			JDialog options = waitFor("Options", () -> find(JDialog.class, d -> d.isShowing() && button("Cancel", d) != null), 10000);
			click(button("Cancel", options));
		}
		frame = waitFor("the main frame", () -> find(JFrame.class, f -> f.isShowing() && f.getTitle().startsWith("Objirc Chat")), 20000);
	}

	/** Properties that point the last server at the test server. */
	static Hashtable<String, Object> lastServer(int port) {
		Hashtable<String, Object> p = new Hashtable<>();
		p.put("l", "127.0.0.1");
		p.put("m", Integer.valueOf(port));
		return p;
	}

	/** Starts with the test server as the last server and the given nick, and waits until it is ready to chat. */
	static void connect(int port, String nick, long millis) throws Exception {
		Hashtable<String, Object> saved = lastServer(port);
		saved.put("nick", nick);
		start(saved);
		waitReady(millis);
	}

	/** Waits until the frame's title says Ready to Chat. */
	static void waitReady(long millis) throws Exception {
		waitFor("Ready to Chat", () -> onEdt(() -> frame.getTitle().contains("Ready to Chat")), millis);
	}

	static <T> T onEdt(Callable<T> task) {
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return task.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(task.call());
				} catch (Exception e) {
					error.set(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (error.get() != null) throw new RuntimeException(error.get());
		return result.get();
	}

	static void run(Runnable task) {
		onEdt(() -> {
			task.run();
			return null;
		});
	}

	/** Runs the task later on the event thread: for clicks that open a modal dialog. */
	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** Polls until the supplier gives a non-null, non-false value. */
	@SuppressWarnings("unchecked")
	static <T> T waitFor(String what, Callable<T> check, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = null;
			try {
				value = check.call();
			} catch (RuntimeException notYet) {
			}
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	static void waitUntil(String what, BooleanSupplier check) throws Exception {
		waitFor(what, () -> onEdt(() -> check.getAsBoolean()), 20000);
	}

	/** All components of the given type in every window, depth first. */
	static <T extends Component> List<T> all(Class<T> type, Container root) {
		List<T> found = new ArrayList<>();
		collect(type, root, found);
		return found;
	}

	private static <T extends Component> void collect(Class<T> type, Component c, List<T> found) {
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) collect(type, child, found);
		}
		if (c instanceof Window) {
			for (Window owned : ((Window) c).getOwnedWindows()) collect(type, owned, found);
		}
	}

	static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		return onEdt(() -> {
			for (Window w : Window.getWindows()) {
				for (T c : all(type, w)) if (test.test(c)) return c;
			}
			return null;
		});
	}

	/** A showing button whose text starts with the given text, in any window or in the given one. */
	static AbstractButton button(String text) {
		return find(AbstractButton.class, b -> b.isShowing() && b.getText() != null && b.getText().startsWith(text));
	}

	static AbstractButton button(String text, Container in) {
		return onEdt(() -> {
			for (AbstractButton b : all(AbstractButton.class, in)) {
				if (b.isShowing() && b.getText() != null && b.getText().startsWith(text)) return b;
			}
			return null;
		});
	}

	/** The private chat window whose tab has the given title, once it shows. */
	static PrivateChatWindow chat(String title) throws Exception {
		JTabbedPane tabs = onEdt(() -> Context.instance.workspace.tabs);
		return waitFor("chat tab " + title, () -> onEdt(() -> {
			for (int i = 0; i < tabs.getTabCount(); i++) {
				Component c = tabs.getComponentAt(i);
				if (c instanceof PrivateChatWindow && tabs.getTitleAt(i).equals(title)) return (PrivateChatWindow) c;
			}
			return null;
		}), 20000);
	}

	/** Clicks later, so that a modal dialog it opens does not block the test. */
	static void click(AbstractButton b) {
		later(b::doClick);
	}

	/** The menu of the frame's menu bar with the given text. */
	static JMenu menu(String text) {
		return onEdt(() -> {
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				if (bar.getMenu(i) != null && text.equals(bar.getMenu(i).getText())) return bar.getMenu(i);
			}
			throw new AssertionError("no menu " + text);
		});
	}

	/** The item of a menu on the frame's menu bar whose text starts with the given text. */
	static JMenuItem menuItem(String menu, String item) {
		return item(menu(menu), item);
	}

	/** The item of the menu whose text starts with the given text. */
	static JMenuItem item(JMenu menu, String text) {
		return onEdt(() -> {
			for (Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) return (JMenuItem) c;
			}
			throw new AssertionError("no " + menu.getText() + " -> " + text);
		});
	}

	/** A click on the table's column header, which sorts by that column. */
	static void clickHeader(JTable table, int column) {
		run(() -> {
			JTableHeader header = table.getTableHeader();
			Rectangle r = header.getHeaderRect(column);
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
		});
	}

	/** Types a line into the field and fires its action, as Enter does. */
	static void enter(JTextField field, String line) {
		run(() -> {
			field.setText(line);
			field.postActionEvent();
		});
	}

	/** A rich MessageView's text. */
	static String text(MessageView view) {
		return onEdt(() -> view.richPane.document.getText(0, view.richPane.document.getLength()));
	}

	static void waitText(MessageView view, String part) throws Exception {
		waitFor("'" + part + "' shown", () -> text(view).contains(part), 20000);
	}
}
