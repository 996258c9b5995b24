/*
 * Tears down the room list once its "closed" property becomes true. It clears the shared panel
 * reference, detaches and drops its IRC message listener, and then saves the cached rooms if
 * needed.
 */
package com.ralrabex.irc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Run when the "closed" property becomes true
 */
final class RoomListCloseListener implements PropertyChangeListener {

    final RoomListPanel owner;

    public void propertyChange(final PropertyChangeEvent ev) {
        if (!ev.getPropertyName().equals("closed")) 
            return;

        final Boolean newValue = (Boolean)ev.getNewValue();
        // Only a true new value triggers cleanup.
        if (!newValue.booleanValue()) 
            return;

        Context.sharedInstance().roomListPanel = null;
        Context.sharedInstance().session.removeIRCMessageListener(this.owner.roomListener);
        this.owner.roomListener = null;
        this.owner.saveRoomsIfNecessary(this.owner.roomsByName);
    }

    RoomListCloseListener(RoomListPanel owner) {
        this.owner = owner;
    }
};
