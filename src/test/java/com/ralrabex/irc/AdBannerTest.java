/*
 * Starts the program with an empty jar as its content source. From the event thread, it checks
 * that the banner appears above the toolbar and that the content server's targetname follows the
 * selected tab. It then checks that the news applet sits inside the client panel and is registered
 * with the shared applet context.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** With the content jar readable, the ad banner shows, follows the tabs and hosts the news applet. */
public class AdBannerTest {
	@BeforeClass
	public static void startWithAReadableContentJar() throws Exception {
		// The jar holds only a manifest and sits in a fresh temporary directory, so each run
		// starts with the same content.
		File jar = new File(Files.createTempDirectory("content").toFile(), "dynamiccontent3.jar");
		new JarOutputStream(new FileOutputStream(jar), new Manifest()).close();
		// This property is set before App.start, so the program it launches finds it from the
		// start.
		System.setProperty("objirc.content", jar.toURI().toString());
		App.start(null);
	}

	@Test
	public void bannerShowsAboveToolbarFollowsTabsAndHostsNewsApplet() throws Exception {
		TabbedWorkspacePanel workspace = App.onEdt(() -> Context.instance.workspace);
		App.waitUntil("the banner", () -> workspace.northComponent != null && workspace.northComponent.isShowing());
		JToolBar toolBar = App.find(JToolBar.class, t -> t.isShowing());
		assertTrue("banner above the toolbar", App.onEdt(() -> bottom(workspace.northComponent) <= toolBar.getLocationOnScreen().y));

		// The content server is cast only after the loader field is cleared.
		App.waitUntil("the loader to finish", () -> workspace.contentLoader == null);
		DynamicContentServer2 content = (DynamicContentServer2) workspace.contentServer;
		JTabbedPane tabs = workspace.tabs;
		App.waitUntil("the Rooms tab", () -> tabs.indexOfTab("Rooms") >= 0);
		// Rooms is selected, then Server, so targetname has to change on each switch rather than
		// matching only once.
		for (String title : new String[] {"Rooms", "Server"}) {
			App.run(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
			App.waitUntil("targetname " + title, () -> title.equals(content.getProperty("targetname")));
		}

		// The news applet is fetched from the content server by key, and the test then waits for
		// it to show inside the client panel.
		Applet news = (Applet) content.getProperty("SEVENAMNEWSAPPLET");
		App.waitUntil("the news applet in the status strip", () -> news.isShowing()
				&& SwingUtilities.isDescendingFrom(news, ClientPanel.getInstance().panel));
		assertSame(AppletContextImpl.getInstance(), news.getAppletContext());
		assertTrue(Collections.list(news.getAppletContext().getApplets()).contains(news));
		assertNotNull("parameters read through the stub", news.getParameter("width"));
	}

	/**
	 * Screen y of the component's lower edge, compared with the toolbar's top edge.
	 */
	private static int bottom(Component c) {
		return c.getLocationOnScreen().y + c.getHeight();
	}
}
