package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Timer listener that periodically sends an ISON query to measure lag.
 */
final class IsonPoller implements ActionListener {

    /** send another ISON query */
    public void actionPerformed(ActionEvent e) {
        // The flag is set below, so a tick that fires while a reply is pending sends no second
        // query.
        if (meter.listening) return;  // already waiting for an ISON reply

        final IrcClient session = Context.instance.session;

        // When offline, nothing is sent and the flag stays false.
        if (!session.isSocketOpen()) return; // not handling offline.

        Context.instance.session.addIRCMessageListener(meter.listener);
        meter.listening = true;
        session.handler.queueLine(  "ISON " + Context.instance.session.getNick() );
        meter.lastPingTime = System.currentTimeMillis();
    } // end actionPerformed( ActionEvent ) receives timer event ==> ISON

    final LagMeter meter;

    /** @param meter meter that receives the results */
    IsonPoller(LagMeter meter) {

        this.meter = meter;
        // The period is 20 seconds, and the timer does not run until setActive(true).
        timer = new Timer(20000, this);
    }

    Timer timer;
}
