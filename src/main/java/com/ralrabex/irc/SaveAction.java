package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

final class SaveAction extends StatefulAction {
    final FileTransferPanel transferPanel;

    SaveAction(FileTransferPanel transferPanel) {
        super("Save", Context.sharedInstance().saveIcon, "Download this file", ActionRegistry.SAVE_INDEX);
        this.transferPanel = transferPanel;
    }

    public void actionPerformed2(ActionEvent e) {
        startRows(transferPanel.transferTable.getSelectedRows());
    }

    public boolean isEnabled() {
        // No data?  Disable
        int size = transferPanel.transferRows.size();
        if (size<1) return setToolTipAndReturn(false, "Disabled: no data");

        // Nothing selected?  Disable
        int[] rows = transferPanel.transferTable.getSelectedRows();
        if (rows.length<1) return setToolTipAndReturn(false, "Disabled: no rows selected");

        for (int c = rows.length-1; c>-1; c--) {
            // If any are not started, then we're ok to enable
            if (rows[c]<size) {
                Object[] dataRow = (Object[])transferPanel.transferRows.elementAt(rows[c]);
                DCCConnection connection = (DCCConnection)dataRow[FileTransferPanel.CONNECTION_INDEX];
                if (!connection.isStarted()) {
                  return updateToolTip();
                }
            }
        }

        return setToolTipAndReturn(false, "Disabled: already started");
    }

    void startRows(int[] rows) {
        int size = transferPanel.transferRows.size();

        // Nothing to start
        if (size<1) return;

        // In reverse order to keep indices correct
        for (int c = rows.length-1; c>-1; c--) {

            // If our table rows are 'too far behind', then their data may
            // not exist.
            if (rows[c]>(size-1)) continue;

            Object[] dataRow = (Object[])transferPanel.transferRows.elementAt(rows[c]);
            DCCConnection connection = (DCCConnection)dataRow[FileTransferPanel.CONNECTION_INDEX];

            // Check if the file already exists and prompt to overwrite
            if (!connection.isStarted()) {
                File file = connection.getFile();
                if (!file.exists() || Context.sharedInstance().showConfirmDialog(transferPanel,
                                                     "Overwrite existing file?",
                                                     "File Already Exists",
                                                     JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null)==JOptionPane.YES_OPTION) {
                    connection.connect();
                }
            }
        }
    }
}
