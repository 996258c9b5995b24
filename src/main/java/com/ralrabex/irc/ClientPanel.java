package com.ralrabex.irc;

import java.applet.Applet;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One shared status strip with traffic, watch-list and lag widgets, plus an optional embedded
 * applet.
 */
final class ClientPanel {
	JComponent panel;
	TrafficMonitor menuBar;
	LagMeter toolBar;
	WatchListManager statusBar;
	Applet applet;

   /**
    * Lazily created, then cached in Context.logger.
    */
   static ClientPanel getInstance() {
		Context c = Context.instance;
		ClientPanel logger = c.logger;
		if(logger != null) return logger;
		ClientPanel result = new ClientPanel();
		c.logger = result;
		return result;
	}
	/**
	 * Detaches the traffic monitor from the session handler when the panel is collected.
	 */
	protected void finalize() {
		Context.instance.session.handler.clearDataListener(menuBar);
	}
	private ClientPanel() {
		// Registered before the parts are built, so a getInstance call made during construction
		// returns this object instead of making a second one.
		Context.instance.logger = this;
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		toolBar = new LagMeter();
		statusBar = new WatchListManager();
		menuBar = new TrafficMonitor();
		Context.instance.session.handler.setSentDataListener(menuBar);

		// Get rid of the BoxLayout
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));

		panel.setBorder(BorderFactory.createEtchedBorder());
		menuBar.label.setBorder(BorderFactory.createLoweredBevelBorder());
		toolBar.lagLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		statusBar.button.setBorder(BorderFactory.createLoweredBevelBorder());

		refresh();
	}

	/**
	 * Rebuilds the children in a fixed order: traffic label, watch button, lag label, then the
	 * applet. Null parts are skipped.
	 */
	void refresh() {
		panel.removeAll();

		if(menuBar.label != null) panel.add(menuBar.label);
		if(statusBar.button != null) panel.add(statusBar.button);
		if(toolBar.lagLabel != null) panel.add(toolBar.lagLabel);
		if(applet!=null) {
			if(applet instanceof JApplet) {
				// A JApplet is shown through its root pane.
				panel.add(((JApplet)applet).getRootPane());
			} else {
				panel.add(applet);
			}
		}
		panel.invalidate();
		panel.repaint();
	}

	/**
	 * The stub must be set before init, because getParameter reads it. WIDTH and HEIGHT must be
	 * numeric or parseInt throws.
	 */
	void launch(Applet applet, Hashtable hashtable) {
		AppletStubImpl appletStubImpl = new AppletStubImpl(applet, hashtable);
		applet.setStub(appletStubImpl);
		applet.init();
		applet.resize(Integer.parseInt(applet.getParameter("WIDTH")), Integer.parseInt(applet.getParameter("HEIGHT")));
		// Stored before refresh so the applet is laid out before start runs.
		this.applet = applet;
		refresh();
		applet.start();
	}
}
