package com.ralrabex.irc;

import java.util.Enumeration;

final class RoomListListener extends IrcEventAdapter {

  boolean roomListing;

  final RoomListPanel roomWindow;

  RoomListListener(final RoomListPanel panel) {
    roomWindow = panel;
  }

  public void onList(IRCEvent event, String room, int people,
      String topic) throws Exception {
    roomWindow.addRoom(room, people, topic);
  }

  public void onMessage(IRCEvent message) throws Exception {

    // 321 starts a listing, and each listing bumps listingCount.
    if (message.code == 321) {
      roomWindow.listingCount++;
      roomWindow.dirty = true;
    }

    if (message.code == 323) {
      Enumeration i;

      // Drop rooms that were not seen in the latest listing.
      for (i = roomWindow.roomsByName.elements(); i.
           hasMoreElements(); ) {
        Object row[] = (Object[]) i.nextElement();
        // row[5] holds the listingCount from when the room was last listed. With listingCount 4 and
        // row[5] 3 the room is dropped, keyed by row[3].
        if (roomWindow.listingCount > ( (Integer) row[5]).intValue()) {
          roomWindow.roomsByName.remove(row[3]);
        }
      }

      // Rows were replaced while listing, so the filter rebuilds the shown rows in full.
      roomWindow.lastSize = -1;
      roomWindow.setFilter(roomWindow.filterText, roomWindow.minPeopleFilter,
          roomWindow.maxPeopleFilter);
      roomWindow.saveRoomsIfNecessary(roomWindow.
                                          roomsByName);
      roomWindow.loadingRooms = false;
      roomWindow.loadRoomsAction.refreshEnabled();
      roomWindow.filterAction.refreshEnabled();
      return;
    }
  }

  public void onSessionTerminated(String args) throws Exception {

    // Resets only if the panel was loading rooms, so a second termination does nothing.
    if (!roomWindow.loadingRooms) {
      return;
    }
    roomWindow.loadingRooms = false;
    roomWindow.loadRoomsAction.refreshEnabled();
    roomWindow.filterAction.refreshEnabled();
  }
}
