package com.ralrabex.irc;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label with an icon showing the lag to the IRC server.
 */

final class LagMeter {

    /**
     * This only starts or stops the polling timer; samples already taken are kept.
     */
    void setActive(boolean b) {
        if (b) poller.timer.start();
        else poller.timer.stop();
    }


    /**
     * The listener is registered only while a query is pending, so it is removed only then.
     */
    protected void finalize() {
        if (listening) Context.instance.session.removeIRCMessageListener(listener);
    }


    LagMeter() {
        // This text is shown until the first sample arrives.
        lagLabel = new JLabel("0.0s Lag", new LagIcon(this), SwingConstants.RIGHT);

        listener = new LagProbeListener(this);
        poller = new IsonPoller(this);

        lagLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
        lagLabel.setBorder(BorderFactory.createEtchedBorder());
        // The format always shows exactly one decimal and at least one integer digit, so 0.5
        // prints as "0.5", with a locale-dependent separator.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(1);
        format.setMinimumFractionDigits(1);
        format.setMinimumIntegerDigits(1);
    }


    NumberFormat format; // set precision of output numbers

    boolean listening = false; // are we currently waiting for response
    long lastPingTime; // time we pinged


    IrcEventListener listener;
    IsonPoller poller;

    /** label showing the lag */
    JLabel lagLabel;

    /** recent lag samples; the last one is drawn by the icon */
    int[] samples = new int[8];


    // highest of the recent samples, never below scaleCeiling
    int maxRecentLag = 3500;

    /** value at the top of the meter's scale */
    static int scaleCeiling = 2500;

    int minRecentLag; // lowest of the recent samples

    /** color of the meter's empty part */
    static Color GREEN = new Color(0, 132, 0);


}
