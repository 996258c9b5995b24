/*
 * Sets or clears this listener's bit in the owner's toolbarFlags to match the clicked checkbox
 * item, then applies the whole mask; for example, flag 4 with mask 3 gives 7.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class ToolbarFlagToggleListener implements ActionListener {
  int flag;
  final ActionRegistry owner;

  ToolbarFlagToggleListener(ActionRegistry owner, int flag) {
    this.owner = owner;
    owner.getClass();
    this.flag = flag;
  }

  public void actionPerformed(ActionEvent e) {
    JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
    int flags = owner.toolbarFlags;
    if (item.isSelected())
      flags |= flag;
    else
      flags &= ~flag;
    owner.setToolbarFlags(flags);
  }
}
