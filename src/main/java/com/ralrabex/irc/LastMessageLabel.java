/*
 * Label whose tooltip is rebuilt on every request from its traffic monitor, choosing a
 * disconnected or connected prefix by the monitor's offline flag and appending its last data.
 */
package com.ralrabex.irc;

import javax.swing.Icon;
import javax.swing.JLabel;

class LastMessageLabel extends JLabel {
        // enclosing traffic monitor
        final TrafficMonitor owner;

        // tooltip
        final String disconnectedTooltip;
        final String connectedTooltip;

        public String getToolTipText() {
            return (owner.offline) ? (disconnectedTooltip+owner.lastData) :
                (connectedTooltip+owner.lastData);
        }

        LastMessageLabel(TrafficMonitor pOwner, String pTooltip, Icon pIcon, int alignment) {
            // The tooltip argument becomes the label's initial text, while the hover text comes
            // from getToolTipText.
            super(pTooltip, pIcon, alignment);
            owner = pOwner;
            disconnectedTooltip = "Disconnected.  Last IRC message: ";
            connectedTooltip = "Last IRC message: ";
        }

    }
