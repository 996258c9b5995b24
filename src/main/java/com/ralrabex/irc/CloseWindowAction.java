package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Action that closes the selected tab; it stays disabled when no tab is selected or the selected
 * tab is the status window.
 */
final class CloseWindowAction extends StatefulAction {
        // enclosing panel
        final MainMenuPanel owner;

        // do this when the menu item or button is pushed
        public void actionPerformed2(ActionEvent event) {
            // Closes whatever tab is selected; the checks in isEnabled are not repeated here.
            JComponent selected = (JComponent)Context.instance.workspace.tabs.getSelectedComponent();
            Context.instance.workspace.removeTab(selected);
        }

        // this lets you know if the action is enabled based on the state of the
        // application
        public boolean isEnabled() {

            int i = Context.instance.workspace.tabs.getSelectedIndex();
            if (i < 0) {
                return setToolTipAndReturn(false, "Disabled: no window selected");
            } else if (Context.instance.workspace.tabs.getComponentAt(i) instanceof ServerStatusPanel) {
                // The status window is the one tab that can never be closed.
                return setToolTipAndReturn(false, "Disabled: cannot close the status window");
            } else {
                String s = Context.instance.workspace.tabs.getTitleAt(i);
                // The tooltip names the tab, for example "Close" plus the tab's title.
                return setToolTipAndReturn(true, "Close "+s);
            }
        }

        // constructor for close window action
        CloseWindowAction(MainMenuPanel pOwner) {
            super("Close", Context.instance.crossIcon, null, ActionRegistry.CLOSE_WINDOW);
            owner = pOwner;
        }
}
