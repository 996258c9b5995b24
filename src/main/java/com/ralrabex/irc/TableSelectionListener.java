/*
 * Once a table selection settles, takes the first selected row and reads the nick column of the
 * matching entry in the owner's users vector. It then passes that nick to ActionRegistry as the
 * nick target.
 */
package com.ralrabex.irc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
        int rows[];

        // Events in a series that is still changing are skipped, so the target is set once the
        // selection settles.
        if (e.getValueIsAdjusting())
            return;

        rows = owner.userTable.getSelectedRows();
        // An empty selection leaves the previous nick target in place.
        if (rows.length <= 0)
            return;

        int firstRow = rows[0];
        String nick = (String) ((Object[]) owner.users.elementAt(firstRow))[UserListPanel.NICK_COLUMN];
        ActionRegistry.getInstance().setNickTarget(nick);
    }

    TableSelectionListener(UserListPanel owner) {
        super();
        this.owner = owner;
    }

    final UserListPanel owner;

}
