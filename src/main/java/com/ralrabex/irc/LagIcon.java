/*
 * Paints a 10 by 20 bar: a black field, then on every third row either a zig-zag line above the
 * fill level or a two-pixel band below it. The fill level comes from the meter's newest sample,
 * scaled against the larger of that sample and scaleCeiling.
 */
package com.ralrabex.irc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small bar icon showing the current lag of a {@link LagMeter}.
 */
class LagIcon implements Icon {

    public int getIconHeight() {
        return 20;
    }

    public int getIconWidth() {
        return 10;
    }

    public void paintIcon(Component component, Graphics graphics, int ox, int oy) {
        int iw = getIconWidth();
        int ih = getIconHeight();

        if (xPoints == null || xPoints.length < iw) {
            xPoints = new int[iw];
            yPoints = new int[iw];
        }

        for (int i = 0; i < iw; i++) xPoints[i] = i + ox;

        graphics.setColor(Color.black);
        graphics.fillRect(ox, oy, iw, ih);

        graphics.setColor(Color.green);

        // Rows alternate between oy and oy+1 to form the zig-zag, and are reset on each paint
        // because the loop below shifts them down by 3.
        for (int i = 0; i < yPoints.length; ++i) yPoints[i] = oy + i % 2;

        graphics.setColor(LagMeter.GREEN);

        final int lastAll = meter.samples[meter.samples.length - 1];
        final int maxAll = Math.max(lastAll, LagMeter.scaleCeiling);

        // A last sample of 1250 against a ceiling of 2500 gives 10, so rows 0 to 9 get zig-zags
        // and rows 12 to 18 get bands; a sample above the ceiling fills the whole bar.
        final int scaledSample = (int) ((float) lastAll / maxAll * ih);
        final int scaledMax = (int) ((float) meter.minRecentLag / Math.max(meter.minRecentLag, LagMeter.scaleCeiling) * ih);

        int yClip = ih - scaledSample;
        int maxClip = ih - scaledMax;

        for (int y = 0; y < ih; y = y + 3) {
            if (y < yClip) {
                // zig-zag line for the empty part of the bar
                graphics.drawPolyline(xPoints, yPoints, iw);

                for (int i = 0; i < yPoints.length; i++)
                    yPoints[i] += 3;
            } else {
                if (y > maxClip) {
                    graphics.setColor(Color.red);
                    maxClip = ih;
                } else graphics.setColor(Color.green);

                graphics.fillRect(ox, y + oy, iw, 2);
            }
        }
    } // end paintIcon( Component, Graphics, int, int )

    /** @param meter - meter whose values are drawn */
    LagIcon(LagMeter meter) {
        this.meter = meter;
    }

    final LagMeter meter;

    int[] xPoints;
    int[] yPoints;
}
