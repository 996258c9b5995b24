/*
 * Checks each onIsOn reply against watchList.names. Each match moves from names to onlineNames,
 * sets friendsOnline and refreshes the notify action, and an emptied list calls stop(). While
 * active, the listener removes itself after one reply.
 */
package com.ralrabex.irc;

import java.util.Vector;

final class WatchListListener extends IrcEventAdapter {

  final WatchListManager watchList;

  WatchListListener(final WatchListManager manager) {
    watchList = manager;
  }

  public void onIsOn(IRCEvent event, Vector nicks)
      throws Exception {
    // With no names list the reply is skipped and the listener stays registered.
    if (watchList.names == null) {
      return;
    }
    for (int i = nicks.size() - 1; i > -1; i--) {
      // Lowercased before matching, so names only matches lowercase entries.
      String nick = ((String)nicks.elementAt(i)).toLowerCase();

      if (watchList.names.contains(nick)) {
        watchList.names.removeElement(nick);

        // Record the nick as having come online.
        watchList.onlineNames.addElement(nick);

        watchList.notifyAction.friendsOnline = true;
        watchList.notifyAction.refreshEnabled();

        if (watchList.names.size() <= 0) {
          watchList.stop();
        }
      }
    }

    // Stop listening once the reply has been handled.
    if (watchList.active) {
      Context.instance.session.removeIRCMessageListener(watchList.listener);
      watchList.active = false;
    }
  }
}
