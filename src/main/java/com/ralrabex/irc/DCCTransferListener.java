/*
 * Updates one transfer's table row as its DCC connection reports events. Each handler finds its
 * own row through owner.indexOfRow(this), rewrites cells of that Object array and calls rowUpdated
 * so the table redraws it. onDCCStarted stores the start time that onDCCFileProgress divides by
 * for the rate. onDCCTerminated unregisters the listener and nulls the row's listener cell, which
 * FileTransferCloseListener checks before removing a listener again.
 */
package com.ralrabex.irc;

import javax.swing.BoundedRangeModel;

final class DCCTransferListener implements DCCListener
{
    public void onDCCFileProgress(final DccEvent e, final int bytes) throws Exception
    {
        final int index = owner.indexOfRow(this);
        final Object[] row = (Object[]) owner.transferRows.elementAt(index);

        final BoundedRangeModel progressModel = (BoundedRangeModel) row[FileTransferPanel.PROGRESS_COLUMN];

        progressModel.setValue(bytes);
        // Whole kilobytes by integer division: 3072 of 10240 bytes shows as "3/10Kb".
        final String completeness = (bytes / 1024) + "/" + (progressModel.getMaximum() / 1024) + "Kb";
        row[FileTransferPanel.SIZE_COLUMN] = completeness;

        final Long startTime = (Long) row[FileTransferPanel.START_TIME_INDEX];
        final int duration = (int) (System.currentTimeMillis() - startTime.longValue());
        // Bytes over whole elapsed seconds, at least one: 3000 bytes after 2500 ms gives 3000 / 2 =
        // 1500 bytes per second.
        final int rate = (int) ((float) bytes / Math.max(duration / 1000, 1));
        final String progressText = progressModel.getValue() + "/" + progressModel.getMaximum() + " bytes (" + rate + " bytes per second)";
        row[FileTransferPanel.PROGRESS_TEXT_INDEX] = progressText;

        owner.transferTableModel.rowUpdated(index);
    }

    public void onDCCInfo(final DccEvent e, final String message) throws Exception
    {
        final int index = owner.indexOfRow(this);
        final Object[] row = (Object[]) owner.transferRows.elementAt(index);
        final String oldMessage = (String)row[FileTransferPanel.MESSAGE_COLUMN];
        // Newest message first: "closed" arriving after "connecting" gives "closed; connecting".
        // The existing cell must be a String, possibly empty, not null.
        final String newMessage = (oldMessage.length() > 0) ? (message + "; " + oldMessage) : message;
        row[FileTransferPanel.MESSAGE_COLUMN] = newMessage;
        owner.transferTableModel.rowUpdated(index);
    }

    /**
     * Chat messages and generic events leave the transfer row unchanged.
     */
    public void onDCCMsg(final DccEvent e, final String message) throws Exception
    {
    }

    public void onDCCEvent(final DccEvent e) throws Exception
    {
    }

    public void onDCCStarted(final DccEvent e) throws Exception
    {
        final int index = owner.indexOfRow(this);
        final Object[] row = (Object[]) owner.transferRows.elementAt(index);
        row[FileTransferPanel.STATUS_COLUMN] = "Started";
        owner.transferTableModel.rowUpdated(index);
        // Stored after the table refresh; in this class only the rate computation reads it.
        row[FileTransferPanel.START_TIME_INDEX] = new Long(System.currentTimeMillis());
    }

    public void onDCCTerminated(final DccEvent e) throws Exception
    {
        final int index = owner.indexOfRow(this);
        final Object[] row = (Object[]) owner.transferRows.elementAt(index);
        row[FileTransferPanel.STATUS_COLUMN] = "Finished";

        final DCCListener listener = (DCCListener) row[FileTransferPanel.LISTENER_INDEX];
        final DCCConnection connection = (DCCConnection) row[FileTransferPanel.CONNECTION_INDEX];
        connection.removeDCCEventListener(listener);
        // Cleared so the panel's close handler skips this already-removed listener.
        row[FileTransferPanel.LISTENER_INDEX] = null;
        owner.transferTableModel.rowUpdated(index);
    }

    DCCTransferListener(final FileTransferPanel owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * The panel whose transferRows and transferTableModel every handler edits.
     */
    final FileTransferPanel owner;
}
