/*
 * Lays out a dialog's OK and Cancel buttons in a centered flow row. The OK button comes from the
 * given action and asks for focus, and Cancel is built from a CloseDialogAction given this panel.
 * The mnemonics are O and C.
 */
package com.ralrabex.irc;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class DialogButtonPanel extends JPanel {

    JButton cancelButton;
    JDialog dialog;

    DialogButtonPanel(StatefulAction okAction, JDialog dialog) {
        this.dialog = dialog;
        setLayout(new FlowLayout());
        JButton okButton = okAction.createButton();
        okButton.requestDefaultFocus();
        okButton.requestFocus();
        cancelButton = new CloseDialogAction(this, "Cancel", Context.instance.crossIcon, null,
                ActionRegistry.CANCEL_INDEX).createButton();
        add(okButton);
        add(cancelButton);
        cancelButton.setMnemonic('C');
        okButton.setMnemonic('O');
    }
}
