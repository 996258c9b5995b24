/*
 * Builds a row that lays out one button per StatefulAction, in array order, and keeps the owning
 * RegisterDialog for any listener that createListener builds around this bar.
 */
package com.ralrabex.irc;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ButtonBar extends JPanel {

    final RegisterDialog owner;

    ActionListener createListener() {
        return new HideDialogListener(this);
    }

    ButtonBar(RegisterDialog owner, StatefulAction[] actions) {
        super();
        this.owner = owner;

        setLayout(new FlowLayout());

        for (int i = 0; i < actions.length; i++) {
            add(actions[i].createButton());
        }
    }
}
