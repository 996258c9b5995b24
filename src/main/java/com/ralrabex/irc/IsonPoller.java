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
        if (outerInstance.listening) return;  // already waiting for an ISON reply

        final IrcClient vault = Context.instance.session;

        // When offline, nothing is sent and the flag stays false.
        if (!vault.isSocketOpen()) return; // not handling offline.

        Context.instance.session.addIRCMessageListener(outerInstance.listener);
        outerInstance.listening = true;
        vault.handler.queueLine(  "ISON " + Context.instance.session.getNick() );
        outerInstance.lastPingTime = System.currentTimeMillis();
    } // end actionPerformed( ActionEvent ) receives timer event ==> ISON

    final LagMeter outerInstance;

    /** @param _outerInstance meter that receives the results */
    IsonPoller(LagMeter _outerInstance) {

        outerInstance = _outerInstance;
        // The period is 20 seconds, and the timer does not run until setActive(true).
        timer = new Timer(20000, this);
    }

    Timer timer;
}
