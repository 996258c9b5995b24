/*
 * Starts the client with no properties, as a first run does, and waits through start-up. It then
 * checks the main frame: the IRC menu first in the menu bar, a showing toolbar, Server as the
 * first tab, and a Rooms tab. It also checks that a session exists and that Objirc.properties was
 * written to App.home.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.junit.Test;

/** A first run starts through the nag and the Options dialog to the main frame. */
public class StartupTest {
	@Test
	public void firstRunReachesTheMainFrame() throws Exception {
		App.start(null);
		JMenuBar menuBar = App.onEdt(() -> App.frame.getJMenuBar());
		assertNotNull("menu bar", menuBar);
		assertTrue("IRC menu", App.onEdt(() -> menuBar.getMenu(0).getText()).contains("IRC"));
		assertNotNull("toolbar", App.find(JToolBar.class, t -> t.isShowing()));
		JTabbedPane tabs = App.onEdt(() -> Context.instance.workspace.tabs);
		// The Rooms tab is waited for because it need not be present as soon as start returns.
		App.waitUntil("the Rooms tab", () -> tabs.indexOfTab("Rooms") >= 0);
		assertEquals("Server", App.onEdt(() -> tabs.getTitleAt(0)));
		assertNotNull("status strip", App.onEdt(() -> Context.instance.session));
		assertTrue("options saved on a first run", new java.io.File(App.home, "Objirc.properties").exists());
	}
}
