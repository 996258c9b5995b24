/*
 * Forwards each action event's command string unchanged to the owning ServerStatusPanel's
 * sendCommand, so an action source issues that command.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCommandListener implements ActionListener {
	final ServerStatusPanel owner;
   public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      owner.sendCommand(command);
   }
   ActionCommandListener(ServerStatusPanel serverStatusPanel) {
      super();
      owner = serverStatusPanel;
   }
}
