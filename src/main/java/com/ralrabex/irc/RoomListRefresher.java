/*
 * Loads the saved rooms and hands them to a RoomListPopulator on the Swing event thread. Nothing
 * happens when loading returns null.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Refresh the list from it's cached values
 */
class RoomListRefresher implements Runnable { 

    final RoomListPanel owner;

    public void run() 
    {
        final Hashtable newRooms = RoomListPanel.loadSavedRooms();
        if (newRooms == null) {
            return;
        }

        SwingUtilities.invokeLater(new RoomListPopulator(this.owner, newRooms));
    }

    RoomListRefresher(RoomListPanel owner) {
        this.owner = owner;
    }
};
