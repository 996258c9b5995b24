/*
 * Tears the transfer panel down once its "closed" property turns true. It clears the shared panel
 * reference in Context and unregisters the panel's chat listener from the session. Then, for each
 * row, it removes any DCC listener still registered and disconnects a connection that still holds
 * a socket. Finally it empties transferRows and fires a whole-table change on the emptied model.
 */
package com.ralrabex.irc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableModelEvent;

final class FileTransferCloseListener implements PropertyChangeListener
{
    public void propertyChange(final PropertyChangeEvent e)
    {
        final String propertyName = e.getPropertyName();

        if (!propertyName.equals("closed"))
        {
            return;
        }

        final boolean newClosedValue = ((Boolean) e.getNewValue()).booleanValue();

        if (!newClosedValue)
        {
            return;
        }

        Context.sharedInstance().fileTransferPanel = null;
        Context.sharedInstance().session.removeIRCMessageListener(owner.chatListener);
        owner.chatListener = null;

        for (int i = owner.transferRows.size() - 1; i > -1; --i)
        {
            final Object[] row = (Object[]) owner.transferRows.elementAt(i);

            final DCCConnection connection = (DCCConnection) row[FileTransferPanel.CONNECTION_INDEX];
            final DCCListener listener = (DCCListener) row[FileTransferPanel.LISTENER_INDEX];

            // Rows whose transfer already ended have a null listener cell, set by
            // DCCTransferListener.onDCCTerminated.
            if (null != listener)
            {
                connection.removeDCCEventListener(listener);
            }

            if (connection.hasSocket())
            {
                connection.disconnect();
            }
        }

        owner.transferRows.removeAllElements();
        owner.transferTableModel.fireTableChanged(new TableModelEvent(owner.transferTableModel));
    }

    FileTransferCloseListener(final FileTransferPanel owner)
    {
        super();
        this.owner = owner;
    }

    final FileTransferPanel owner;
}
