/*
 * Button action in a user-info panel that sends one CTCP request, named by the request field, to
 * the nick that panel displays.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class CtcpRequestAction extends StatefulAction {

        // enclosing panel
        final UserInfoPanel owner;

        // ctcp request name
        String request;

        public void actionPerformed2(ActionEvent event) {
            // The nick is read at click time, so it follows any later change to the panel's
            // displayNick.
            Context.instance.session.handler.sendCtcp(false, owner.displayNick, request);
        }

        public boolean isEnabled() {
            return true;
        }

        CtcpRequestAction(UserInfoPanel pOwner, String pRequest) {
            super("", Context.instance.kickIcon, "Request information from user");
            owner = pOwner;
            request = pRequest;
        }

}
