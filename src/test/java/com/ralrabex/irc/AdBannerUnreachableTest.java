/*
 * Starts with the default content address unreachable. It checks that the loader sits in a timed
 * wait with 9 retries left and that no banner or news applet was installed. It then checks that
 * the tabs can still be switched.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTabbedPane;

import org.junit.Test;

/** Unreachable content host (the built-in URL): nothing shows, the loader waits to retry, the program works. */
public class AdBannerUnreachableTest {
	@Test
	public void unreachableContentShowsNothingAndBreaksNothing() throws Exception {
		App.start(null);
		TabbedWorkspacePanel workspace = App.onEdt(() -> Context.instance.workspace);
		// retriesLeft at 9, with the thread in TIMED_WAITING, means the first try has failed and
		// the loader is sleeping before the next one.
		App.waitUntil("the loader to wait for its second try", () -> workspace.contentLoader != null
				&& workspace.contentLoader.retriesLeft == 9 && workspace.contentLoader.getState() == Thread.State.TIMED_WAITING);
		assertNull("no banner", App.onEdt(() -> workspace.northComponent));
		assertNull("no news applet", App.onEdt(() -> ClientPanel.getInstance().applet));

		JTabbedPane tabs = workspace.tabs;
		App.waitUntil("the Rooms tab", () -> tabs.indexOfTab("Rooms") >= 0);
		App.run(() -> tabs.setSelectedIndex(tabs.indexOfTab("Rooms")));
		assertEquals("Rooms", App.onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
	}
}
