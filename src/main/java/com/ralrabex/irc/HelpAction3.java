/*
 * Opens the help page, resolved as help.htm under the application's home location, through the
 * shared context.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

class HelpAction3 extends StatefulAction {
        final RegisterDialog owner;

        public void actionPerformed2(ActionEvent event) {
            Context context = Context.sharedInstance();
            Context.sharedInstance().showURL(context.homeFile("help.htm").toString());
        }

        HelpAction3(RegisterDialog pOwner, String pName) {
            super(pName);
            owner = pOwner;
        }
}
