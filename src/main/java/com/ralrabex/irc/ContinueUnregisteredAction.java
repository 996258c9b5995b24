/*
 * Button action on the registration dialog that hides the dialog, but reports itself disabled
 * until its remaining counter drops below one. The counter starts at 9 and is handed, together
 * with the action, to a ContinueCountdown created in the constructor.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class ContinueUnregisteredAction extends StatefulAction {

        // countdown
        int remaining;

        // enclosing dialog
        final RegisterDialog owner;

        public void actionPerformed2(ActionEvent event) {
            owner.dialog.setVisible(false);
        }

        public boolean isEnabled() {
            // Enabled only at zero or below, so with remaining at 9 every check answers false.
            if (remaining >= 1) {
                return false;
            } else {
                return true;
            }
        }

        // constructor for continue action button
        ContinueUnregisteredAction(RegisterDialog pOwner) {
            super("Continue Uregistered 10", Context.instance.clockGoIcon,
                  "While you are waiting, why not register Objirc Chat?",
                  ActionRegistry.CONTINUE_UNREGISTERED);
            owner = pOwner;
            remaining = 9;
            new ContinueCountdown(this);
            putValue("m", new Character('C'));
        }

}
