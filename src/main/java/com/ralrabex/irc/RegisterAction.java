/*
 * Register button for the registration dialog. isEnabled accepts the number typed in the key field
 * only if it equals a value computed from one of 37 calendar days. actionPerformed2 then records
 * registration in context properties and hides the dialog. When the owner is already registered,
 * the button is enabled without any check, and firing it only hides the dialog.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

final class RegisterAction extends StatefulAction {

        // enclosing dialog
        final RegisterDialog owner;

        public void actionPerformed2(ActionEvent event) {

            // set local configuration data to be saved
            if (owner.registered != true) {
                // save the code and registration date stamp
                Context context = Context.sharedInstance();
                // Copies the "e" property into "b", stores the current time under "c" and sets
                // PROPREGISTERED, and only that last write passes true as the third argument.
                context.setProperty("b", context.getProperty("e"), false);
                context.setProperty("c", new Date(), false);
                context.setProperty("PROPREGISTERED", new Boolean(true), true);
                // Both of these context fields are set to null once registration is recorded.
                context.channelSettings = null;
                context.optionsDialog = null;
            }

            owner.dialog.setVisible(false);
        }

        public boolean isEnabled() {
            try {
                if (owner.registered) {
                    return updateToolTip();
                }

                // A non-numeric key throws here and lands in the empty catch, which falls through
                // to the disabled result.
                int keyCode = Integer.parseInt(owner.keyField.getText());
                Calendar cal = Calendar.getInstance();
                // The scan starts two days ahead and steps back one day per pass, so the days
                // tried run from today plus 2 to today minus 34.
                cal.add(Calendar.DAY_OF_MONTH, 2);

                for (int i = 0; i < 37; i++) {
                    int ii = cal.get(Calendar.DAY_OF_MONTH);
                    int jj = cal.get(Calendar.MONTH);
                    int hh = cal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based. Day, month and year are mixed into one number,
                    // and the key must equal kk times (kk - 88) / (kk + 30), truncated to int.
                    double kk = jj*100+hh+ii*10000;
                    double mm = ((kk - (8.0 + 80)) / (kk + 30));
                    double nn = kk * mm;

                    if (keyCode == (int)nn) {
                        return updateToolTip();
                    }

                    // try another value
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
            } catch (Exception e) {
            }

            // Fires the tooltip change directly instead of going through setToolTipAndReturn.
            firePropertyChange("ToolTipText", null, "Disabled: correct registration code not entered");
            return false;
        }

        // constructor for register action button
        RegisterAction(RegisterDialog pOwner) {
            super("Register", Context.instance.openLockIcon,
                  "This dialog will not longer appear on startup after you register",
                  ActionRegistry.REGISTER);
            owner = pOwner;
            putValue("m", new Character('R'));
        }

}
