/*
 * Menu action that turns off graphical mode on the owner of the PopupMouseListener that created
 * it; the caller supplies the label text.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlainModeAction extends AbstractAction {
    final PopupMouseListener parent;

    public void actionPerformed(ActionEvent event) {
        parent.owner.setGraphicalMode(false);
    }

    PlainModeAction(PopupMouseListener parent, String text) {
        super(text);
        this.parent = parent;
    }
}
