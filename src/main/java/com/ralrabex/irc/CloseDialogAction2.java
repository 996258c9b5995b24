/*
 * Button action that hides its owning registration dialog when fired, without disposing it.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class CloseDialogAction2 extends StatefulAction {

        // enclosing dialog
        final RegisterDialog owner;

        public void actionPerformed2(ActionEvent event) {
            // close the dialog
            owner.dialog.setVisible(false);
        }

        // constructor for close action button
        CloseDialogAction2(RegisterDialog pOwner, String pName, Icon pIcon) {
            super(pName, pIcon);
            owner = pOwner;
            // Records 'C' under the action's "m" key, the same letter the continue action stores.
            putValue("m", new Character('C'));
        }
}
