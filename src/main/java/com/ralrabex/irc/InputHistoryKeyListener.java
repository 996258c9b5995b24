/*
 * Keeps a recall list of up to maxHistory (20) distinct lines typed into one text field. Enter
 * records the current text, while Up and Down step backward and forward through the list, wrapping
 * at both ends, and put the chosen entry into the field.
 */
package com.ralrabex.irc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;

final class InputHistoryKeyListener extends KeyAdapter {

  Vector history = new Vector();

  JTextField textField;

  int historyIndex;

  int maxHistory = 20;

  void recordEntry() {
    String entry = textField.getText();

    if (entry.length() < 1) {
      return;
    }
    // A repeated entry is moved to the newest position instead of being stored twice.
    history.removeElement(entry);
    history.addElement(entry);
    // Reset to -1 so the next Up lands on the newest entry (-1 becomes -2, wrapped to size-1) and
    // the next Down on the oldest (index 0).
    historyIndex = -1;
    // The oldest entry is dropped once a 21st distinct entry arrives.
    if (history.size() > maxHistory) {
      history.removeElementAt(0);
    }
  }

  public void keyPressed(KeyEvent e) {

    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      recordEntry();
      return;
    }

    if (e.getKeyCode() == KeyEvent.VK_UP) {
      int limit = history.size();
      if (limit == 0) {
        return;
      }
      historyIndex--;
      if (historyIndex < 0) {
        historyIndex = limit - 1;
      }

      String entry = (String) history.
          elementAt(historyIndex);
      textField.setText(entry);
      return;
    }

    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
      int limit = history.size();
      if (limit == 0) {
        return;
      }

      historyIndex++;
      if (historyIndex >= limit) {
        historyIndex = 0;
      }
      String entry = (String) history.elementAt(
          historyIndex);
      textField.setText(entry);
    }
  }

  InputHistoryKeyListener(final JTextField input) {
    textField=input;
  }
}
