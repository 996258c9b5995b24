/*
 * Sends a KICK for the dialog's room and user, with the typed text as the reason after the colon.
 * It echoes the line to the server status output, hides the popup and refocuses the message field.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KickDialogListener implements ActionListener {

  final KickAction action;

  KickDialogListener(KickAction owner) {
    this.action = owner;
    owner.getClass();
  }

  public void actionPerformed(ActionEvent e) {
    String msg = action.messageField.getText();
    String line = "KICK " + action.room + " " + action.user + " :" + msg;
    Context.instance.session.handler.queueLine(line);
    Context.instance.serverStatusPanel.serverOutput.appendStatus(line, 5);
    action.popup.setVisible(false);
    action.messageField.requestFocus();
  }
}
