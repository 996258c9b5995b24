/*
 * Builds the workspace's dynamic north component when content is enabled, then relayouts it and
 * marks it built. Only if the content server is a DynamicContentServer2 that supplies both a
 * parameter table and an applet does it go on to launch that applet through ClientPanel.
 */
package com.ralrabex.irc;

import java.applet.Applet;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

class ComponentLoader implements Runnable {
	final DynamicContentLoaderThread owner;

	ComponentLoader(DynamicContentLoaderThread owner) throws Exception, IOException, MalformedURLException {
		this.owner = owner;
	}

	public void run() {
			// When content is disabled, nothing is built and the built flag is left unchanged.
			if (owner.owner.contentEnabled) {
				owner.owner.northComponent = owner.owner.contentServer.createComponent();
				owner.owner.rebuildLayout();
				// The built flag is set before the optional launch, so the early returns below
				// still leave the layout marked as built.
				owner.owner.built = true;
				if (!(owner.owner.contentServer instanceof DynamicContentServer2)) {
					return;
				}
				DynamicContentServer2 dcs = (DynamicContentServer2) owner.owner.contentServer;
				Hashtable params = (Hashtable) dcs.getProperty("SEVENAMNEWSPARAMETERS");
				if (null == params) {
					return;
				}
				Applet applet = (Applet) dcs.getProperty("SEVENAMNEWSAPPLET");
				if (null == applet) {
					return;
				}
				ClientPanel.getInstance().launch(applet,params);
			}
	}
}
