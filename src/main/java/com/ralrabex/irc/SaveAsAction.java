package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class SaveAsAction extends StatefulAction {
    final FileTransferPanel transferPanel;

    SaveAsAction(FileTransferPanel transferPanel) {
        super("Save as...", Context.sharedInstance().saveIcon, "Save the file in a different director or under a different name", ActionRegistry.SAVE_AS_INDEX);
        this.transferPanel = transferPanel;
    }

    public void actionPerformed2(ActionEvent e) {
        saveRows(transferPanel.transferTable.getSelectedRows());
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
            if (rows[c]<=(size-1)) {
                Object[] dataRow = (Object[])transferPanel.transferRows.elementAt(rows[c]);
                DCCConnection connection = (DCCConnection)dataRow[FileTransferPanel.CONNECTION_INDEX];
                if (!connection.isStarted()) {
                  return updateToolTip();
                }
            }
        }

        return setToolTipAndReturn(false, "Disabled: already started");
    }

    void saveRows(int[] rows) {
        int size = transferPanel.transferRows.size();

        // Nothing to save
        if (size<1) return;

        Context context = Context.sharedInstance();
        ChatSettings options = (ChatSettings)context.getProperty("options");

        // Remember the current directory
        File currentDirectory = options.logDirectory;
        boolean updateOptions = false;

        // In reverse order to keep indices correct
        for (int c = rows.length-1; c>-1; c--) {

            // If our table rows are 'too far behind', then their data may
            // not exist.
            if (rows[c]>(size-1)) continue;

            Object[] dataRow = (Object[])transferPanel.transferRows.elementAt(rows[c]);
            DCCConnection connection = (DCCConnection)dataRow[FileTransferPanel.CONNECTION_INDEX];

            // Skip transfers which have already started
            if (connection.isStarted()) continue;

            File[] files = context.chooseFiles(transferPanel, "Save File As",
                                            new File(currentDirectory, (String)dataRow[FileTransferPanel.FILE_COLUMN]), JFileChooser.FILES_ONLY,
                                            false, "Save");
            if (files.length<1) continue;
            File file = files[0];

            // Check if the file already exists and prompt to overwrite
            if (!file.exists() || context.showConfirmDialog(transferPanel,
                                                 "Overwrite existing file?",
                                                 "File Already Exists",
                                                 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null)==JOptionPane.YES_OPTION) {
                File parent = new File(file.getParent());

                // If the parent directory changed, make a note of it
                if (!parent.equals(currentDirectory)) {
                    updateOptions = true;
                    currentDirectory = parent;
                }

                connection.setFile(file);
                connection.connect();
            }
        }

        // If the directory changed, store it in the options
        if (updateOptions) {
            options.logDirectory = currentDirectory;
            context.setProperty("options", options, true);
        }
    }
}
