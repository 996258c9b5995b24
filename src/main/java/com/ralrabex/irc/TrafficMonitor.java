/*
 * Flashes inbound and outbound traffic arrows on a status label. sentData stores its text in
 * lastData and calls showOutbound, and showInbound stores the inbound text and does the same for
 * the inbound side. Each direction has a pending flag, a deadline 200 ms ahead, a lock object and
 * a MonitorThread built with that lock. The first call in a burst notifies the lock, sets the flag
 * and repaints, while later calls only push the deadline back. setConnected drives the offline
 * flag that TrafficIcon reads.
 */
package com.ralrabex.irc;

import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

final class TrafficMonitor implements SentDataListener
{
    /**
     * Interrupts both monitor threads and notifies each lock, so a thread blocked in wait on it is
     * released.
     */
    protected void finalize()
    {
        this.inboundThread.interrupt();
        this.outboundThread.interrupt();

        synchronized (this.inboundLock)
        {
            this.inboundLock.notify();
        }

        synchronized (this.outboundLock)
        {
            this.outboundLock.notify();
        }
    }

    public void sentData(final String command, final String data)
    {
        this.lastData = data;
        showOutbound();
    }

    ImageIcon dimmedInboundIcon;
    ImageIcon dimmedOutboundIcon;
    JLabel label;

    boolean inboundPending;
    boolean outboundPending;
    long inboundDeadline;
    long outboundDeadline;
    Object inboundLock;
    Object outboundLock;
    MonitorThread inboundThread;
    MonitorThread outboundThread;
    /**
     * Latest traffic text from either direction; starts empty.
     */
    String lastData = new String();
    boolean offline = true;

    TrafficMonitor()
    {
        final JLabel label = new LastMessageLabel(this, "", new TrafficIcon(this), SwingConstants.RIGHT);
        this.label = label;
        this.inboundLock = new Object();
        this.outboundLock = new Object();
        this.inboundThread = new MonitorThread(this, this.inboundLock, true);
        this.outboundThread = new MonitorThread(this, this.outboundLock, false);

        label.setAlignmentY(JComponent.TOP_ALIGNMENT);
        label.setBorder(BorderFactory.createEtchedBorder());

        this.inboundThread.start();
        this.outboundThread.start();

        // Gray copies of the Context arrows, painted by TrafficIcon while a direction is idle.
        this.dimmedInboundIcon = new ImageIcon(GrayFilter.createDisabledImage(Context.instance.littleLeftIcon.getImage()));
        this.dimmedOutboundIcon = new ImageIcon(GrayFilter.createDisabledImage(Context.instance.littleRightIcon.getImage()));
        label.setToolTipText("IRC traffic monitor");
        ToolTipManager.sharedInstance().registerComponent(label);
    }

    void showInbound(final String inboundData)
    {
        this.lastData = inboundData;
        this.inboundDeadline = System.currentTimeMillis() + 200L;

        // Already flashing: moving the deadline is the only change.
        if (this.inboundPending)
        {
            return;
        }

        synchronized (this.inboundLock)
        {
            this.inboundLock.notify();
        }

        this.inboundPending = true;
        this.label.repaint();
    }

    void showOutbound()
    {
        this.outboundDeadline = System.currentTimeMillis() + 200L;

        if (this.outboundPending)
        {
            return;
        }

        synchronized (this.outboundLock)
        {
            this.outboundLock.notify();
        }

        this.outboundPending = true;
        this.label.repaint();
    }

    /**
     * The label repaints only on a real change.
     */
    void setConnected(final boolean connected)
    {
        // Example: offline starts true, so setConnected(false) returns here and setConnected(true)
        // flips it.
        if (connected == !this.offline)
        {
            return;
        }

        this.offline = !connected;
        this.label.repaint();
    }
}
