package com.ralrabex.irc;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * Tooltip and enabled state reflect the watch list: which friends have connected, or which names
 * are still being looked for.
 */
final class NotifyListAction extends StatefulAction {

        // enclosing watch list manager
        final WatchListManager owner;

        // set to display names we see coming back from the server
        StringBuffer nameBuffer;

        // some friends from the watch list have come online (listed in owner.onlineNames)
        boolean friendsOnline;

        // on command, clear the current list and return to inactive state
        public void actionPerformed2(ActionEvent event) {
            // Clears the connected names first, so the next state check falls through to the
            // inactive branches.
            owner.onlineNames.removeAllElements();
            friendsOnline = false;
            // friendsOnline is reset before the refresh so that isEnabled rebuilds the tooltip from
            // the inactive state.
            refreshEnabled();
            // A null background restores the look and feel's default colour in place of the orange
            // set while connected.
            owner.button.setBackground(null);
        }

        // let state of action be known
        public boolean isEnabled() {
            // friendsOnline is checked first, so online names always win over the other states. This
            // check also colours the button as a side effect.
            if (friendsOnline) {
                // rebuild name list and put it in the tooltip
                nameBuffer.setLength(0);
                // The shared buffer is cleared above and filled from the last element back to the
                // first.
                for (int i = owner.onlineNames.size()-1; i > -1; i--) {
                    nameBuffer.append(" ").append((String)owner.onlineNames.elementAt(i));
                }
                owner.button.setBackground(Color.orange);
                return setToolTipAndReturn(true, "Connected:" + nameBuffer.toString());
            } else if (owner.nameCount == 0) {
                return setToolTipAndReturn(false, "Disabled: will notify you when friends from the favourite's Startup folder are connected");
            } else if (owner.names == null || owner.names.size() == 0) {
                return setToolTipAndReturn(false, "Disabled: finished looking for friends - everyone was on!");
            } else if (!owner.checker.timer.isRunning()) {
                return setToolTipAndReturn(false, "Disabled: not running");
            } else {
                // rebuild name list and put it in the tooltip
                nameBuffer.setLength(0);
                for (int i = owner.names.size()-1; i > -1; i--) {
                    nameBuffer.append(" ").append((String)owner.names.elementAt(i));
                }
                return setToolTipAndReturn(false, "Looking for:" + nameBuffer.toString());
            }
        }

        NotifyListAction(WatchListManager pOwner) {
            super("Notify List", Context.instance.userIcon,
                  "See which of your friends are connected", ActionRegistry.NOTIFY_LIST);
            owner = pOwner;
            nameBuffer = new StringBuffer();
        }
}
