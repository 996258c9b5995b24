/*
 * Sends the chat input by firing the bound text field's own action event, the same listeners Enter
 * triggers. input must be set before this action runs.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

final class SayAction extends StatefulAction {
    static final String SAY_TOOLTIP = "Send your message (or press Enter)";
    static final String SAY_NAME = "Say It";
    JTextField input;

    public void actionPerformed2(ActionEvent e) {
        input.postActionEvent();
    }

    SayAction() {
        super(SAY_NAME, Context.instance.speechIcon,
              SAY_TOOLTIP, ActionRegistry.SAY_INDEX);
    }
}
