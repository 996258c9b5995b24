/*
 * Runs App.start on a separate thread inside a FutureTask, because start-up stays held while the
 * registration nag counts down. Meanwhile the test thread finds the dialog and checks it.
 * start.get then waits up to 60 seconds for start-up to return with the frame showing. Help's
 * Register item then reopens the same dialog, no longer counting down. The test checks that
 * Register stays disabled for several codes and that Continue leaves PROPREGISTERED false.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

/** The registration nag holds up start-up until its countdown ends, and Help -> Register reopens it. */
public class RegisterNagTest {
	@Test
	public void nagIsModalAtStartAndFromHelp() throws Exception {
		FutureTask<Void> start = new FutureTask<>(() -> {
			// An empty property table is passed to App.start.
			App.start(new Hashtable<>());
			return null;
		});
		new Thread(start).start();
		JDialog nag = App.waitFor("the nag", () -> App.find(JDialog.class, d -> d.isShowing() && d.getTitle().startsWith("Register")), 30000);
		AbstractButton cont = App.button("Continue Unregistered", nag);
		// Checked in one go on the event thread, so the countdown cannot end in between.
		assertEquals("modal, counting down, disabled, no frame, not closed by its action", "true|true|false|false|true", App.onEdt(() -> {
			// A digit after the label means the countdown is still running.
			String counting = "" + cont.getText().matches("Continue Unregistered \\d");
			// Fires the listeners directly, because a disabled button ignores clicks; the dialog
			// must still be showing afterwards.
			for (ActionListener l : cont.getActionListeners()) l.actionPerformed(new ActionEvent(cont, ActionEvent.ACTION_PERFORMED, ""));
			return nag.isModal() + "|" + counting + "|" + cont.isEnabled() + "|" + Context.instance.frame.isShowing() + "|" + nag.isShowing();
		}));
		start.get(60, TimeUnit.SECONDS);
		assertTrue(App.onEdt(() -> App.frame.isShowing() && !nag.isShowing()));

		App.click(App.onEdt(() -> {
			// Help is taken as the last menu of the bar.
			JMenu help = App.frame.getJMenuBar().getMenu(App.frame.getJMenuBar().getMenuCount() - 1);
			for (Component c : help.getMenuComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Register")) return (JMenuItem) c;
			}
			return null;
		}));
		// Reopened from Help, the dialog has Continue enabled at once.
		App.waitUntil("the nag again", () -> nag.isShowing() && cont.isEnabled());
		AbstractButton register = App.button("Register", nag);
		// Empty, "1" and "code" must each leave Register disabled.
		for (String code : new String[] {"", "1", "code"}) {
			App.run(() -> App.all(JTextField.class, nag).get(0).setText(code));
			assertFalse("Register for '" + code + "'", App.onEdt(() -> register.isEnabled()));
		}
		App.click(cont);
		App.waitUntil("the nag closed", () -> !nag.isShowing());
		// Continuing unregistered stores FALSE under PROPREGISTERED.
		assertEquals(Boolean.FALSE, Context.instance.getProperty("PROPREGISTERED"));
	}
}
