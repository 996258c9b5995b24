package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopicDialogListener implements ActionListener {

  final SetTopicAction dialog;

  TopicDialogListener(SetTopicAction owner) {
    this.dialog = owner;
    // Fails fast with NullPointerException if owner is null.
    owner.getClass();
  }

  public void actionPerformed(ActionEvent e) {
    String topic = dialog.topicField.getText();
    // The ':' lets the topic contain spaces. An empty field sends "TOPIC room :".
    String line = "TOPIC " + dialog.room + " :" + topic;
    Context.instance.session.handler.queueLine(line);
    Context.instance.serverStatusPanel.serverOutput.appendStatus(line, 5);
    dialog.popup.setVisible(false);
    dialog.topicField.requestFocus();
  }
}
