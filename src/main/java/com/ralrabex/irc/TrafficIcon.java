/*
 * Draws a two-part traffic indicator from TrafficMonitor's outboundPending, inboundPending and
 * offline flags, read fresh at each paint; TrafficMonitor repaints its label when it changes them.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A 10x20 icon. The top shows the outbound arrow, or its dimmed copy. The bottom shows the inbound
 * arrow when pending, else littleXIcon while offline, else the dimmed inbound arrow.
 */
class TrafficIcon implements Icon
{
    /**
     * Fixed size, independent of the icons painted inside.
     */
    public int getIconHeight()
    {
        return 20;
    }

    public int getIconWidth()
    {
        return 10;
    }

    TrafficIcon(final TrafficMonitor owner)
    {
        super();

        this.owner = owner;
    }

    public void paintIcon(final Component c, final Graphics g, final int xCoordinate, final int yCoordinate)
    {
        // Lower icons are bottom-aligned in the 20-pixel height: an 8-pixel icon is drawn at y +
        // 12.
        final int iconHeight = getIconHeight();

        if (this.owner.outboundPending)
        {
            // The outbound arrow sits at the top-left corner with no offset.
            Context.instance.littleRightIcon.paintIcon(c, g, xCoordinate, yCoordinate);
        }
        else
        {
            this.owner.dimmedOutboundIcon.paintIcon(c, g, xCoordinate, yCoordinate);
        }

        if (this.owner.inboundPending)
        {
            final Context context = Context.instance;
            final Icon inboundIcon = context.littleLeftIcon;
            inboundIcon.paintIcon(c, g, xCoordinate, yCoordinate + iconHeight - inboundIcon.getIconHeight());
        }
        else if (this.owner.offline)
        {
            final Icon offlineIcon = Context.instance.littleXIcon;
            offlineIcon.paintIcon(c, g, xCoordinate, yCoordinate + iconHeight - offlineIcon.getIconHeight());
        }
        else
        {
            final Icon dimmedIcon = this.owner.dimmedInboundIcon;
            dimmedIcon.paintIcon(c, g, xCoordinate, yCoordinate + iconHeight - dimmedIcon.getIconHeight());
        }
    }

    /**
     * Source of the state flags and of the two dimmed icons.
     */
    final TrafficMonitor owner;
}
