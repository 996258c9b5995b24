/*
 * Button action whose name, icon and tooltip come from its caller, and which opens a fixed review
 * web page through Context.instance when fired.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ReviewAction extends StatefulAction {

        // enclosing dialog
        final RegisterDialog owner;

        public void actionPerformed2(ActionEvent event) {

            Context.instance.showURL("http://www.vendor.example/review.htm");
        }

        // constructor for review action button
        ReviewAction(RegisterDialog pOwner, String pName, Icon pIcon, String pToolTip) {
            super(pName, pIcon, pToolTip);
            owner = pOwner;
        }
}
