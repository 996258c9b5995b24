/*
 * Hands each name list delivered to onIsOn to the FavoritesMenu singleton's setOnlineItems, which
 * marks those names as online.
 */
package com.ralrabex.irc;

import java.util.Vector;

class NotifyListener extends IrcEventAdapter {

  final MenuSelectionListener notifier;

  NotifyListener(final MenuSelectionListener listener) {
    notifier = listener;
  }

  public void onIsOn(IRCEvent event, Vector names)
      throws Exception {
    FavoritesMenu.getInstance().setOnlineItems(names);
  }
}
