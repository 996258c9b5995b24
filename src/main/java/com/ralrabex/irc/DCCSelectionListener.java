/*
 * Keeps the detail labels above the transfer table in step with the one selected transfer row.
 * valueChanged records the lowest selected row in selectedIndex, and tableChanged reacts to row
 * data changes. Both end in updateSelection, which always refreshes the save, save-as and remove
 * actions but rewrites the details and progress bar only for the recorded row. Rows are Object
 * arrays in owner.transferRows, read through the column constants on FileTransferPanel.
 */
package com.ralrabex.irc;

import java.io.File;

import javax.swing.BoundedRangeModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class DCCSelectionListener implements ListSelectionListener, TableModelListener
{
    public void tableChanged(final TableModelEvent e)
    {
        final int firstRow = e.getFirstRow();

        if (firstRow == TableModelEvent.HEADER_ROW)
        {
            return;
        }

        // A change at or past the end of the row list, as after rows are removed, drops the
        // recorded selection and clears the details.
        if (firstRow >= this.owner.transferRows.size())
        {
            this.selectedIndex = -1;
            updateSelection(-1);
        }
        else
        {
            updateSelection(firstRow);
        }
    }

    void updateSelection(final int index)
    {
        this.owner.saveAction.refreshEnabled();
        this.owner.saveAsAction.refreshEnabled();
        this.owner.removeAction.refreshEnabled();

        // Changes to other rows stop here: with row 2 selected, a progress update on row 5 only
        // refreshes the actions.
        if (index != this.selectedIndex)
        {
            return;
        }

        final int[] selectedRows = this.owner.transferTable.getSelectedRows();

        // A multi-row selection or an empty table blanks every label and puts the bar back on the
        // owner's own progressModel, detaching it from any row's model.
        if ((index == -1) || (selectedRows.length != 1) || (this.owner.transferRows.size() < 1))
        {
            this.owner.nickLabelValue.setText("");
            this.owner.fileLabelValue.setText("");
            this.owner.statusLabel.setText("");
            this.owner.messagesLabel.setText("");
            this.owner.messagesLabel.setToolTipText("");
            this.owner.progressTextLabel.setText("");
            this.owner.progressBar.setModel(this.owner.progressModel);

            return;
        }

        final Object[] row = (Object[]) this.owner.transferRows.elementAt(index);
        final String nickValue = (String) row[FileTransferPanel.WHO_COLUMN];
        this.owner.nickLabelValue.setText(nickValue);
        ActionRegistry.getInstance().setNickTarget(nickValue);

        final String messages = (String) row[FileTransferPanel.MESSAGE_COLUMN];
        this.owner.messagesLabel.setText(messages);
        this.owner.messagesLabel.setToolTipText(messages);

        final String status = (String) row[FileTransferPanel.STATUS_COLUMN];
        this.owner.statusLabel.setText(status);

        final File file = ((DCCConnection) row[FileTransferPanel.CONNECTION_INDEX]).getFile();
        // The bar shares the row's BoundedRangeModel, so later progress updates to that model move
        // the bar without another pass through here.
        final BoundedRangeModel progressModel = (BoundedRangeModel) row[FileTransferPanel.PROGRESS_COLUMN];
        this.owner.progressBar.setModel(progressModel);

        this.owner.fileLabelValue.setText(file.getAbsolutePath());
        this.owner.progressTextLabel.setText((String) row[FileTransferPanel.PROGRESS_TEXT_INDEX]);

        // Make changes instantly visible.
        this.owner.northPanel.invalidate();
        this.owner.northPanel.validate();
    }

    public void valueChanged(final ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting())
        {
            return;
        }

        final ListSelectionModel selectionModel = this.owner.transferTable.getSelectionModel();

        // getMinSelectionIndex gives -1 when nothing is selected, which updateSelection treats as
        // clearing.
        this.selectedIndex = selectionModel.getMinSelectionIndex();
        updateSelection(this.selectedIndex);
    }

    DCCSelectionListener(final FileTransferPanel owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Row last chosen by the user, or -1; updateSelection rewrites the details only when called
     * with this value.
     */
    int selectedIndex;
    final FileTransferPanel owner;
}
