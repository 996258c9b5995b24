/*
 * A popup action whose click switches the popup listener's owner into graphical mode; the caller
 * supplies the label text.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GraphicalModeAction extends AbstractAction {
    final PopupMouseListener parent;

    public void actionPerformed(ActionEvent event) {
        parent.owner.setGraphicalMode(true);
    }

    GraphicalModeAction(PopupMouseListener parent, String text) {
        super(text);
        this.parent = parent;
    }
}
