/*
 * Acts only when a "closed" property changes to true. It then removes the owner panel's nickname
 * entry from the shared Context's infoPanels and unregisters the panel's chat listener from the
 * session. Finally it clears that listener.
 */
package com.ralrabex.irc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ClosedChangeListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (!propertyChangeEvent.getPropertyName().equals("closed"))
            return;

        // The new value must be a Boolean, because any other type throws ClassCastException here.
        if (!((Boolean) propertyChangeEvent.getNewValue()).booleanValue())
            return;

        // Remove us from session listener list
        Context.sharedInstance().infoPanels.remove(owner.nickname);
        Context.sharedInstance().session.removeIRCMessageListener(owner.chatListener);
        owner.chatListener = null;
    }

    ClosedChangeListener(UserInfoPanel owner) {
        super();
        this.owner = owner;
    }

    final UserInfoPanel owner;

}
