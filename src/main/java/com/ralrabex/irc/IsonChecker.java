package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class IsonChecker implements ActionListener {
	StringBuffer		buffer = new StringBuffer();
	final WatchListManager	manager;
	/**
	 * Fires every 30000 ms, that is every 30 seconds.
	 */
	Timer			timer = new Timer(30000,this);

	/**
	 * This function will either check all stored nicknames or it will
	 * do nothing if there is currently a check in progress.
	 */
	public void actionPerformed(ActionEvent evt) {
			// Skips while a check is active, the list is empty or the socket is closed.
			if (manager.active) {
				return;
			}
			if (manager.names.size() < 1) {
				return;
			}
			if (!Context.instance.session.isSocketOpen()) {
				return;
			}
			buffer.setLength(0);
			for (int i = manager.names.size()-1;i>-1;i--) {
				String name = (String) manager.names.elementAt(i);
				// Flushes before a name would push the text past 495 characters: 490 plus a space
				// and a 6-letter name gives 497, so the buffer is sent first.
				if (buffer.length()+1+name.length() > 495) {
					Context.instance.
						session.handler.queueLine("ISON" + buffer.toString());
					buffer.setLength(0);
				}
				buffer.append(" ").append(name);
			}
			if (buffer.length() > 0) {
				Context.instance.
					session.handler.queueLine("ISON" + buffer.toString());
			}
			// finally activate if we have not.
			if (!manager.active) {
				Context.instance.session.addIRCMessageListener(manager.listener);
				manager.active = true;
			}
	}

	IsonChecker(WatchListManager manager) {
		this.manager = manager;
	}
}
