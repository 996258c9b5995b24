package com.ralrabex.irc;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button whose label is fixed when it is built.
 */
class ActionButton extends JButton {

        // action to take when button is clicked
        final StatefulAction action;

        ActionButton(StatefulAction pAction, String pName, Icon pIcon) {
            super(pName, pIcon);
            action = pAction;
        }

        // override to ensure button name stays the same
        public void setText(String s) {
        }
}
