/*
 * Starts ircd-hybrid with a watching peer, then starts the client with saved properties for that
 * server that carry a ChatSettings, a nick and a browser command, and waits for the login title.
 * Each test opens View -> Options, reads and changes fields, and presses OK. It then checks the
 * effect from the server's side, in the serialized Objirc.properties file, or in Context's
 * options. ok waits for the dialog to close before the test goes on.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

/** View -> Options shows, saves and applies the settings. */
public class OptionsTest {
	static Peer peer;

	@BeforeClass
	public static void start() throws Exception {
		// The JDK's own AWT file dialog, whose fields a test can reach, instead of the GTK one.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		Ircd ircd = new Ircd();
		peer = new Peer(ircd.port, "watcher");
		// The start-up properties point at this server, so the login needs no dialog.
		Hashtable<String, Object> saved = App.lastServer(ircd.port);
		ChatSettings options = new ChatSettings();
		options.nickname = "33";
		options.realName = "f";
		options.quitMessage = "Oslo";
		options.inputHint = "hello";
		// The four values above fill the age, gender, location and message fields in that order,
		// and this slash-joined string is sent as the real name.
		options.defaultMessage = "33/f/Oslo/hello";
		options.logDirectory = Files.createTempDirectory("downloads").toFile();
		saved.put("options", options);
		saved.put("nick", "optuser");
		saved.put("d", "mybrowser %1");
		App.start(saved);
		App.waitUntil("login", () -> App.frame.getTitle().contains("Ready to Chat"));
	}

	@Test
	public void optionsShowSavedValuesAndOkSavesAndAppliesThem() throws Exception {
		peer.send("WHOIS optuser");
		peer.expect("re: 311 watcher optuser .*:33/f/Oslo/hello$");
		OptionsDialog o = openOptions();
		assertEquals("optuser|33|f|Oslo|hello|33/f/Oslo/hello|mybrowser %1|false", App.onEdt(() -> String.join("|",
			o.nickField.getText(), o.ageField.getText(), o.genderField.getText(), o.locationField.getText(),
			o.messageField.getText(), o.infoField.getText(), o.browserField.getText(), "" + o.acceptFilesBox.isSelected())));
		assertFalse("ad banner box while unregistered", App.onEdt(() -> o.adBannerBox.isEnabled()));
		App.run(() -> {
			o.nickField.setText("optuser2");
			o.ageField.setText("34");
			o.messageField.setText("bye");
			o.acceptFilesBox.setSelected(true);
			o.browserField.setText("otherbrowser %1");
		});
		// The info field rebuilds as the parts change: 34, f, Oslo and bye give 34/f/Oslo/bye
		// before OK.
		assertEquals("34/f/Oslo/bye", App.onEdt(() -> o.infoField.getText()));
		ok(o);
		expectOnline("optuser2");
		// A CTCP USERINFO query wrapped in \001 is answered by a NOTICE with the new info, showing
		// that OK applied it to the live session.
		peer.send("PRIVMSG optuser2 :\001USERINFO\001");
		peer.expect("NOTICE watcher :\001USERINFO 34/f/Oslo/bye\001");
		Hashtable<?, ?> stored;
		// The properties file is a serialized Hashtable. Reading it shows that the nick, the
		// browser command d and the options were saved, and that the accept-files box was stored
		// as showTimestamps.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(App.home, "Objirc.properties")))) {
			stored = (Hashtable<?, ?>) in.readObject();
		}
		ChatSettings options = (ChatSettings) stored.get("options");
		assertEquals("optuser2|otherbrowser %1|34|bye|34/f/Oslo/bye|true", String.join("|", (String) stored.get("nick"),
			(String) stored.get("d"), options.nickname, options.inputHint, options.defaultMessage, "" + options.showTimestamps));

		// Changing back to the nick the form was first built with is sent too.
		openOptions();
		App.run(() -> o.nickField.setText("optuser"));
		ok(o);
		expectOnline("optuser");
	}

	@Test
	public void browseSetsTheDownloadDirectory() throws Exception {
		File folder = Files.createTempDirectory("browse").toFile();
		OptionsDialog o = openOptions();
		// Component 1 of the download panel is the button that opens the folder dialog.
		App.click((AbstractButton) App.onEdt(() -> o.downloadDirPanel.getComponent(1)));
		FileDialog fd = App.waitFor("the file dialog", () -> App.find(FileDialog.class, FileDialog::isShowing), 20000);
		App.run(() -> {
			// Types the folder into the selection field and presses Enter.
			List<TextField> fields = App.all(TextField.class, fd);
			// The last TextField of the AWT file dialog is used as the selection field; the
			// trailing slash plus ACTION_PERFORMED picks the folder itself.
			TextField selection = fields.get(fields.size() - 1);
			selection.setText(folder + "/");
			selection.dispatchEvent(new ActionEvent(selection, ActionEvent.ACTION_PERFORMED, selection.getText()));
		});
		App.waitUntil("the chosen folder", () -> folder.getPath().equals(o.downloadDirPanel.pathField.getText()));
		ok(o);
		assertEquals(folder, ((ChatSettings) Context.instance.getProperty("options")).logDirectory);
	}

	private static OptionsDialog openOptions() throws Exception {
		App.click(App.onEdt(() -> {
			// Menu 1 of the bar is View, and the item is found by its text.
			JMenu view = App.frame.getJMenuBar().getMenu(1);
			for (Component c : view.getMenuComponents()) {
				if (c instanceof JMenuItem && "Options".equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			}
			return null;
		}));
		return App.waitFor("Options", () -> App.onEdt(() -> {
			OptionsDialog o = Context.instance.optionsDialog;
			return o != null && o.dialog.isShowing() ? o : null;
		}), 20000);
	}

	private static void ok(OptionsDialog o) throws Exception {
		App.click(App.button("OK", o.dialog));
		App.waitUntil("Options closed", () -> !o.dialog.isShowing());
	}

	/** Polls ISON until the server knows the nick. */
	private static void expectOnline(String nick) throws Exception {
		// Up to 40 tries 500 ms apart, about 20 seconds. The 303 reply ends with :nick only when
		// the server knows that nick.
		for (int i = 0; i < 40; i++) {
			peer.send("ISON " + nick);
			if (peer.expect(" 303 ").endsWith(":" + nick)) return;
			Thread.sleep(500);
		}
		fail(nick + " never came online");
	}
}
