package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnableSendAction extends AbstractAction {
    final PopupMouseListener parent;

    public void actionPerformed(ActionEvent event) {
        parent.owner.setGraphicalMode(true);
    }

    EnableSendAction(PopupMouseListener parent, String text) {
        super(text);
        this.parent = parent;
    }
}
