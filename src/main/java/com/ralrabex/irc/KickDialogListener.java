package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KickDialogListener implements ActionListener {

  final KickAction dialog;

  KickDialogListener(KickAction owner) {
    this.dialog = owner;
    // Fails fast with NullPointerException if owner is null.
    owner.getClass();
  }

  public void actionPerformed(ActionEvent e) {
    String msg = dialog.messageField.getText();
    // The ':' before the reason lets it contain spaces. The same line is sent to the server and
    // then passed to the local dispatcher.
    String line = "KICK " + dialog.room + " " + dialog.user + " :" + msg;
    Context.instance.session.handler.queueLine(line);
    Context.instance.serverStatusPanel.serverOutput.appendStatus(line, 5);
    dialog.popup.setVisible(false);
    dialog.messageField.requestFocus();
  }
}
