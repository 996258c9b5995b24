/*
 * Shows the file transfer panel's popup menu over the table row under the mouse. Click, press and
 * release all run the same check, because which mouse event counts as the popup trigger differs by
 * platform.
 */
package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter {

        void showPopupIfTrigger(MouseEvent e) {

            // Figure out whether we have to show the popup at all.
            if (!e.isPopupTrigger()) {
                return;
            }

            int rowToSelect = panel.transferTable.rowAtPoint(e.getPoint());
            // No popup appears when the point is not over any row.
            if (-1 == rowToSelect) return;

                        // Select the row under the popup
            panel.transferTable.clearSelection();
            panel.transferTable.addRowSelectionInterval(rowToSelect, rowToSelect);

            panel.popupMenu.show(panel.transferTable, e.getX(), e.getY());

        } // end of showPopupIfTrigger

        public void mouseClicked(MouseEvent e) {
            showPopupIfTrigger(e);
        }

        public void mousePressed(MouseEvent e) {
            showPopupIfTrigger(e);
        }

        public void mouseReleased(MouseEvent e) {
            showPopupIfTrigger(e);
        }

        PopupMouseAdapter(FileTransferPanel panel) {
        	this.panel=panel;
        }
        final  FileTransferPanel panel;
    }
