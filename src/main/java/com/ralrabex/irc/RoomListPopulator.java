package com.ralrabex.irc;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Populate and set the current cached values 
 */
final class RoomListPopulator implements Runnable {

    Hashtable rooms;
    final RoomListPanel owner;

    RoomListPopulator(RoomListPanel owner, Hashtable rooms) {
        this.owner = owner;
        this.rooms = rooms;
    }

    /**
     * Replaces the room cache and raises listingCount to the largest column-5 value; listingCount is
     * never lowered here.
     */
    public void run() {
        this.owner.roomsByName = this.rooms;
        final Enumeration en = this.owner.roomsByName.elements();
        while (en.hasMoreElements()) {
            final Object []items = (Object [])en.nextElement();
            this.owner.listingCount = Math.max(((Integer)items[5]).intValue(),
                    this.owner.listingCount);
        }

        // Filters with empty text and the widest numeric range, then refreshes the filter panel.
        this.owner.setFilter("", 0, Integer.MAX_VALUE);
        this.owner.filterAction.refreshEnabled();
    }
};
