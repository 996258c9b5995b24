/*
 * Table model event that always spans all columns and whose row range and type can be reset after
 * construction.
 */
package com.ralrabex.irc;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

final class RowChangeEvent extends TableModelEvent {
        // enclosing model
        final RowTableModel owner;

        RowChangeEvent(RowTableModel pOwner, TableModel source) {
            super(source);
            owner = pOwner;
            column = ALL_COLUMNS;
        }

        /**
         * First and last row are set to the same index, so each event covers exactly one row.
         */
        void setRange(int pFirstRow, int pEventType) {
            firstRow = pFirstRow;
            lastRow = pFirstRow;
            type = pEventType;
        }
}
