package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Applies the keyword and room-size bounds to rooms already loaded; enabled only once there is
 * data.
 */
class FilterAction extends StatefulAction {

        // enclosing room scan panel
        final RoomListPanel owner;

        // do this when the menu item or button is pushed
        public void actionPerformed2(ActionEvent event) {

            // get the filter criteria
            String keyword = owner.keywordField.getText();
            // Unparsable or empty fields leave these defaults, so a blank field means no lower or
            // no upper bound.
            int min = 0;
            int max = Integer.MAX_VALUE;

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

            // apply the filter
            owner.setFilter(keyword, min, max);
        }

        // this lets you know if the action is enabled based on the state of the
        // application
        public boolean isEnabled() {

            // Enabled only while roomsByName holds at least one room.
            boolean enabled = (owner.roomsByName.size() > 0);

            if (!enabled) {
                return setToolTipAndReturn(enabled, "Disabled: no data to filter");
            } else {
                return updateToolTip();
            }

        }

        // constructor
        FilterAction(RoomListPanel pOwner,  String pName, Icon pIcon,
                     String pToolTip, int pMnemonic) {
            super(pName, pIcon, pToolTip, pMnemonic);
            owner = pOwner;
        }
}
