/*
 * Shell scripts stand in for the browser: browser.sh appends its arguments as one line to
 * urls.txt, and broken.sh writes 10,000 error lines. Each test sets the browser command in Options
 * and then clicks a Help item or a nag button. It then either waits for the expected line in the
 * log, or checks the Error dialog, whose text field holds the URL and whose text area holds the
 * command's error text. %1 in the command is replaced by the URL.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Help and the nag's web links run the browser command; a failing one shows the URL. */
public class HelpLinksTest {
	static File dir, log;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("browser").toFile();
		log = new File(dir, "urls.txt");
		// $* joins the arguments with spaces, so each run adds one line such as open:<url>:now.
		script("browser.sh", "echo \"$*\" >> " + log);
		// More error text than a pipe holds
		script("broken.sh", "yes no display | head -n 10000 >&2");
		App.start(new Hashtable<>());
	}

	@Test
	public void eachLinkRunsTheBrowserCommand() throws Exception {
		setBrowser(dir + "/browser.sh open:%1:now");
		expectBrowser(App.menuItem("Help", "Contents"), "open:" + new File(App.home, "help.htm") + ":now");
		expectBrowser(App.menuItem("Help", "Acmesoft's"), "open:http://vendor.example/:now");
		expectBrowser(App.menuItem("Help", "Dalnet"), "open:http://www.dal.net:now");
		expectBrowser(App.menuItem("Help", "Undernet"), "open:http://www.nv.us.undernet.org/:now");
		App.click(App.menuItem("Help", "Register"));
		JDialog nag = App.waitFor("the nag", () -> App.find(JDialog.class, d -> d.isShowing() && d.getTitle().startsWith("Register")), 20000);
		expectBrowser(App.button("Pay Online", nag), "open:http://www.partner.example/1010.htm:now");
		expectBrowser(App.button("Ordering Info", nag), "open:" + new File(App.home, "help.htm") + ":now");
		expectBrowser(App.button("Give Feedback", nag), "open:http://www.vendor.example/review.htm:now");
		App.click(App.button("Continue Unregistered", nag));
		App.waitUntil("the nag closed", () -> !nag.isShowing());

		setBrowser(dir + "/browser.sh -new");
		// With no %1, the URL follows the command and its -new argument after a space.
		expectBrowser(App.menuItem("Help", "Dalnet"), "-new http://www.dal.net");
	}

	@Test
	public void aFailingBrowserShowsTheUrlToCopy() throws Exception {
		setBrowser(dir + "/missing-browser %1");
		// The missing program cannot start, and the error text names it. broken.sh does start, but
		// floods its error output, which the dialog must still show.
		expectError(App.menuItem("Help", "Undernet"), "http://www.nv.us.undernet.org/", "missing-browser");
		setBrowser(dir + "/broken.sh");
		expectError(App.menuItem("Help", "Dalnet"), "http://www.dal.net", "no display");
	}

	private static void script(String name, String line) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), ("#!/bin/sh\n" + line + "\n").getBytes("UTF-8"));
		assertTrue(f.setExecutable(true));
	}

	private static void expectBrowser(AbstractButton b, String line) throws Exception {
		App.click(b);
		// The log exists only after the first script run, and each line is matched whole.
		App.waitFor(line, () -> log.exists() && Files.readAllLines(log.toPath()).contains(line), 20000);
	}

	private static void expectError(AbstractButton b, String url, String error) throws Exception {
		App.click(b);
		JDialog d = App.waitFor("the error", () -> App.find(JDialog.class, w -> w.isShowing() && "Error".equals(w.getTitle())), 20000);
		// The URL to copy sits in the dialog's first text field, and the error text in its first
		// text area.
		assertEquals(url, App.onEdt(() -> App.all(JTextField.class, d).get(0).getText()));
		assertTrue(App.onEdt(() -> App.all(JTextArea.class, d).get(0).getText()).contains(error));
		App.click(App.button("OK", d));
		App.waitUntil("the error closed", () -> !d.isShowing());
	}

	/** Types the browser command into View -> Options and saves it. */
	private static void setBrowser(String command) throws Exception {
		App.click(App.menuItem("View", "Options"));
		// Polls Context until its Options dialog is showing, since the click opens it later on the
		// event thread.
		OptionsDialog o = App.waitFor("Options", () -> App.onEdt(() -> {
			OptionsDialog od = Context.instance.optionsDialog;
			return od != null && od.dialog.isShowing() ? od : null;
		}), 20000);
		App.run(() -> o.browserField.setText(command));
		App.click(App.button("OK", o.dialog));
		App.waitUntil("Options closed", () -> !o.dialog.isShowing());
	}
}
