/*
 * Builds one shared status strip that lays out a traffic monitor label, a watch-list button and a
 * lag-meter label in a left-aligned row, and can host an embedded applet after them. getInstance
 * creates it once and caches it on Context. The constructor also registers the traffic monitor as
 * the session handler's sent-data listener, and finalize clears that listener again. refresh
 * rebuilds the row from whichever components exist, and launch sets up an applet before it is
 * added and started.
 */
package com.ralrabex.irc;

import java.applet.Applet;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class ClientPanel {
	JComponent panel;
	TrafficMonitor trafficMonitor;
	LagMeter lagMeter;
	WatchListManager watchList;
	Applet applet;

   /**
    * Lazily created, then cached in Context.clientPanel.
    */
   static ClientPanel getInstance() {
		Context c = Context.instance;
		ClientPanel existing = c.clientPanel;
		if(existing != null) return existing;
		ClientPanel result = new ClientPanel();
		c.clientPanel = result;
		return result;
	}
	/**
	 * Runs only when this object is garbage collected, so the traffic monitor can stay registered
	 * with the session handler long after the strip is gone from view.
	 */
	protected void finalize() {
		Context.instance.session.handler.clearDataListener(trafficMonitor);
	}
	private ClientPanel() {
		// Stored before any field is built, so a getInstance call made while the constructor runs
		// returns this object instead of creating a second one.
		Context.instance.clientPanel = this;
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		lagMeter = new LagMeter();
		watchList = new WatchListManager();
		trafficMonitor = new TrafficMonitor();
		// Outgoing data reaches the traffic monitor through this listener; incoming lines reach it
		// from IrcEventHandler.onMessage through showInbound.
		Context.instance.session.handler.setSentDataListener(trafficMonitor);

		// Get rid of the BoxLayout
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));

		panel.setBorder(BorderFactory.createEtchedBorder());
		trafficMonitor.label.setBorder(BorderFactory.createLoweredBevelBorder());
		lagMeter.lagLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		watchList.button.setBorder(BorderFactory.createLoweredBevelBorder());

		refresh();
	}

	void refresh() {
		// Clearing first lets refresh be called repeatedly without adding any component twice.
		panel.removeAll();

		if(trafficMonitor.label != null) panel.add(trafficMonitor.label);
		if(watchList.button != null) panel.add(watchList.button);
		if(lagMeter.lagLabel != null) panel.add(lagMeter.lagLabel);
		if(applet!=null) {
			if(applet instanceof JApplet) {
				panel.add(((JApplet)applet).getRootPane());
			} else {
				panel.add(applet);
			}
		}
		panel.invalidate();
		panel.repaint();
	}

	void launch(Applet applet, Hashtable params) {
		// Order matters: getParameter on an Applet goes through its stub, so the stub must be set
		// before init and before WIDTH and HEIGHT are read; start runs only after the applet is
		// sized and added.
		applet.setStub(new AppletStubImpl(applet, params));
		applet.init();
		// WIDTH and HEIGHT must both be present and numeric, or parseInt throws and the applet is
		// never added or started.
		applet.resize(Integer.parseInt(applet.getParameter("WIDTH")), Integer.parseInt(applet.getParameter("HEIGHT")));
		this.applet = applet;
		refresh();
		applet.start();
	}
}
