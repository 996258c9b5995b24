package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.event.TableModelEvent;

final class RemoveAction extends StatefulAction {
    final FileTransferPanel transferPanel;

    RemoveAction(FileTransferPanel transferPanel) {
        super("Remove", Context.sharedInstance().cutIcon, "Remove this file, will interrupt any transfers", ActionRegistry.REMOVE_INDEX);
        this.transferPanel = transferPanel;
    }

    public void actionPerformed2(ActionEvent e) {
        removeRows(transferPanel.transferTable.getSelectedRows());
    }

    void removeRows(int[] rows) {
        int size = transferPanel.transferRows.size();

        // Nothing to remove
        if (size<1) return;

        // In reverse order to keep indices correct
        for (int c = rows.length-1; c>-1; c--) {

            // If our table rows are 'too far behind', then their data may
            // not exist.
            if (rows[c]>(size-1)) continue;

            // Removing it.  Cancel any transfers and stop listening.
            Object[] dataRow = (Object[])transferPanel.transferRows.elementAt(rows[c]);
            DCCConnection connection = (DCCConnection)dataRow[FileTransferPanel.CONNECTION_INDEX];
            DCCListener listener = (DCCListener)dataRow[FileTransferPanel.LISTENER_INDEX];

            if (listener!=null) connection.removeDCCEventListener(listener);
            if (connection.hasSocket()) connection.disconnect();
            transferPanel.transferRows.removeElementAt(rows[c]);
        }

        // Changed rows
        transferPanel.transferTableModel.fireTableChanged(new TableModelEvent(transferPanel.transferTableModel));
    }

    public boolean isEnabled() {
        // No data?  Disable
        if (transferPanel.transferRows.size()<1) return setToolTipAndReturn(false, "Disabled: no data");

        int[] rows = transferPanel.transferTable.getSelectedRows();

        // Nothing selected?  Disable
        if (rows.length<1) return setToolTipAndReturn(false, "Disabled: no rows selected");

        return updateToolTip();
    }

}
