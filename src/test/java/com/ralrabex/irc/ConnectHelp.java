package com.ralrabex.irc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.text.Document;

/** Helpers for the connection tests: the Server tab, dialogs and saved properties. */
final class ConnectHelp {
	/** The Server tab's transcript as plain text. */
	static String serverText() {
		return App.onEdt(() -> {
			MessageView view = Context.instance.serverStatusPanel.serverOutput;
			Document d = view.richPane != null ? view.richPane.textPane.getDocument() : view.textArea.getDocument();
			return d.getText(0, d.getLength());
		});
	}

	static void waitServerText(String text) throws Exception {
		App.waitFor("the Server tab to show " + text, () -> serverText().contains(text), 30000);
	}

	/** Types a line into the Server tab's command field and presses Enter. */
	static void type(String line) {
		App.run(() -> {
			JTextField field = Context.instance.serverStatusPanel.commandField;
			field.setText(line);
			press(field, KeyEvent.VK_ENTER);
		});
	}

	/**
	 * A key press on the field as the keyboard delivers it, without needing the focus: its key
	 * listeners first, then Enter fires the field's action.
	 */
	static void press(JTextField field, int key) {
		App.run(() -> {
			KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : field.getKeyListeners()) l.keyPressed(e);
			if (key == KeyEvent.VK_ENTER) field.postActionEvent();
		});
	}

	static JDialog dialog(String title) throws Exception {
		return App.waitFor("the dialog " + title,
			() -> App.find(JDialog.class, d -> d.isShowing() && title.equals(d.getTitle())), 20000);
	}

	/** IRC -> Join Server...: its dialog's panel once it shows. */
	static ServerConnectPanel openJoinServer() throws Exception {
		App.click(App.menuItem("IRC", "Join Server..."));
		return App.waitFor("Join Server", () -> App.find(ServerConnectPanel.class, p -> p.isShowing()), 20000);
	}

	/** Rewrites the test server's configuration and has it read it again (SIGHUP). */
	static void reconfigure(Ircd ircd, String from, String to) throws Exception {
		File conf = new File(ircd.dir, "ircd.conf");
		String text = new String(Files.readAllBytes(conf.toPath()), "UTF-8");
		Files.write(conf.toPath(), text.replace(from, to).getBytes("UTF-8"));
		// A SIGHUP that comes before the server has set up its handler would end it.
		File status = new File("/proc/" + ircd.process.pid() + "/status");
		App.waitFor("the server's SIGHUP handler", () -> Files.readAllLines(status.toPath()).stream()
			.anyMatch(l -> l.startsWith("SigCgt:") && (Long.parseLong(l.substring(7).trim(), 16) & 1) != 0), 20000);
		new ProcessBuilder("kill", "-HUP", String.valueOf(ircd.process.pid())).start().waitFor();
	}

	@SuppressWarnings("unchecked")
	static Hashtable<String, Object> savedProperties(File home) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(home, "Objirc.properties")))) {
			return (Hashtable<String, Object>) in.readObject();
		}
	}
}
