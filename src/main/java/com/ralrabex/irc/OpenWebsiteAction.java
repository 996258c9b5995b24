/*
 * Button action on the registration dialog that opens a fixed partner web page through the shared
 * context's showURL.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

class OpenWebsiteAction extends StatefulAction {
        final RegisterDialog owner;

        public void actionPerformed2(ActionEvent event) {
            Context.sharedInstance().showURL("http://www.partner.example/1010.htm");
        }

        OpenWebsiteAction(RegisterDialog pOwner, String pName) {
            super(pName);
            owner = pOwner;
        }
}
