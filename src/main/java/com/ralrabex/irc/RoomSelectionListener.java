/*
 * Once a selection settles, makes the room in the first selected table row the action registry's
 * room target.
 */
package com.ralrabex.irc;

/**
 * Run when an item is selected 
 */
class RoomSelectionListener implements javax.swing.event.ListSelectionListener {

    final RoomListPanel owner;

    public void valueChanged(final javax.swing.event.ListSelectionEvent ev) {
        if (ev.getValueIsAdjusting()) 
            return; /* ignore intermediate selection changes */

        final int []indices = this.owner.roomTable.getSelectedRows();
        if (indices.length <= 0) 
            return;

        final int index = indices[0];
        // Table row indices index visibleRooms directly, so the table's row order must match that
        // vector.
        final Object []row = (Object [])this.owner.visibleRooms.elementAt(index);

        final String name = (String)row[RoomListPanel.COLUMN_ROOM];
        ActionRegistry.getInstance().setRoomTarget(name);
    }

    RoomSelectionListener(RoomListPanel owner) {
        this.owner = owner;
    }
};
