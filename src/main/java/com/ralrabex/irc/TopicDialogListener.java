/*
 * Sends TOPIC for the dialog's room with the typed text after the colon, so an empty field sends
 * an empty topic. It echoes the line to the status output, hides the popup and refocuses the
 * field.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopicDialogListener implements ActionListener {

  final SetTopicAction action;

  TopicDialogListener(SetTopicAction owner) {
    this.action = owner;
    owner.getClass();
  }

  public void actionPerformed(ActionEvent e) {
    String topic = action.topicField.getText();
    String line = "TOPIC " + action.room + " :" + topic;
    Context.instance.session.handler.queueLine(line);
    Context.instance.serverStatusPanel.serverOutput.appendStatus(line, 5);
    action.popup.setVisible(false);
    action.topicField.requestFocus();
  }
}
