/*
 * Adds the current server and port to favorites. setServer records both and refreshes the enabled
 * state, and isEnabled either shows the server and port in the tool tip or disables the action
 * when no server is known.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

final class AddServerFavoriteAction extends StatefulAction {
    final ActionRegistry owner;
    String server;
    int port;

    AddServerFavoriteAction(ActionRegistry owner) {
        super("Add server to favorites", Context.instance.newFavouriteIcon, null, ActionRegistry.ADD_SERVER_FAVORITE_INDEX);
        this.owner = owner;
    }

    public void actionPerformed2(ActionEvent e) {
        FavoritesMenu.getInstance().addServerFavorite(server, port);
   }

    public boolean isEnabled() {
        if (server==null || server.length()<1) {
            return setToolTipAndReturn(false, "Disabled: no current server");
        }

        return setToolTipAndReturn(true, "Add " + server + " on port " + port + " to favorites");
    }

    void setServer(String server, int port) {
        // A null server is ignored, so the previous server and port stay in place.
        if (server==null) return;
        this.server = server;
        this.port = port;
        refreshEnabled();
    }
}
