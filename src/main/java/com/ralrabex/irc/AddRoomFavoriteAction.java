/*
 * Lets the user add the selected room to favorites. setRoom stores the room and re-runs the
 * enabled check, which disables the action and explains why in the tool tip when the room is null
 * or empty.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class AddRoomFavoriteAction extends StatefulAction {
    String room;
    final ActionRegistry owner;

    AddRoomFavoriteAction(ActionRegistry owner) {
        super("Add room to favorites", Context.instance.newFavouriteIcon,
              null, ActionRegistry.ADD_ROOM_FAVORITE_INDEX);
        this.owner = owner;
    }

    public void actionPerformed2(ActionEvent e) {
        FavoritesMenu.getInstance().addRoomFavorite(room);
    }

    public boolean isEnabled() {
        // An empty string counts as no room selected.
        if (room==null || room.length()<1) {
            return setToolTipAndReturn(false, "Disabled: no room selected");
        }

        return setToolTipAndReturn(true, "Add " + room + " to favorites");
    }

    void setRoom(String room) {
        this.room = room;
        refreshEnabled();
    }
}
