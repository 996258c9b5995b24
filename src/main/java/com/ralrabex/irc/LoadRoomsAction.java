package com.ralrabex.irc;

import java.awt.event.ActionEvent;

/**
 * Requests the room list from the server using the same keyword and bounds as the local filter.
 */
final class LoadRoomsAction  extends StatefulAction {

        // enclosing panel
        final RoomListPanel owner;

        // do this when the menu item or button is pushed
        public void actionPerformed2(ActionEvent event) {

            // apply the current filter to any previously loaded items
            owner.filterAction.actionPerformed2(event);

            // get the filter criteria
            String keyword = owner.keywordField.getText();
            int min = 0;
            // A blank max field sends 1000 to the server, while the local filter treats the same
            // blank field as having no upper bound.
            int max = 1000;

            try
            {
                min = Integer.parseInt (owner.minField.getText());
            }
            catch (NumberFormatException e)
            {}

            try
            {
                max = Integer.parseInt (owner.maxField.getText());
            }
            catch (NumberFormatException e)
            {}

            Context.sharedInstance().session.handler.sendList(keyword, min, max);

            // Setting this flag disables this action, as isEnabled shows; the filter controls are
            // refreshed afterwards so they see the new state.
            owner.loadingRooms = true;

            // refresh the filter controls
            owner.loadRoomsAction.refreshEnabled();
        }

        // check if we are currently loading the list from the server
        public boolean isEnabled() {
            if (owner.loadingRooms)
                return setToolTipAndReturn(false, "Disabled: loading rooms");
            else
                return updateToolTip();
        }

        // constructor
        LoadRoomsAction(RoomListPanel pOwner) {
            super("Load",
                    Context.instance.dataStoreIcon,
                    "Load a list of available chat rooms (faster if you enter a keyword or min/max numbers.)",
                    ActionRegistry.LOAD_ROOMS);
            owner = pOwner;
            setSource(ActionRegistry.getInstance().connectedState);
        }
}
