package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Trigger the option pane listener to select the initial
 * input value on dialog activation
 */
class DialogWindowListener extends WindowAdapter {
    final OptionPaneDialog owner;
    boolean activated;

    /**
     * Selects the initial value only on first activation, so reactivating the dialog keeps what
     * the user typed.
     */
    public void windowActivated(final WindowEvent evt) {
        if (this.activated) { 
            return;
        }

        this.owner.optionPane.selectInitialValue();
        this.activated = true;
    }

    public void windowClosing(final WindowEvent evt) {
        // Closing the window sets the pane's value to null.
        this.owner.optionPane.setValue(null);
    }

    DialogWindowListener(OptionPaneDialog owner) {
        this.owner = owner;
    }
};
