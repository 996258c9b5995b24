/*
 * Runs a one-second Swing timer that keeps the continue-unregistered action disabled while its
 * label counts down, then enables it and shows the plain label.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Timer;

final class ContinueCountdown implements ActionListener
{
final ContinueUnregisteredAction owner;
Timer timer;

public void actionPerformed(ActionEvent e) {
	// Each tick lowers the action's shared remaining counter; the timer stops at zero, so enabling
	// happens once.
	owner.remaining--;
	if (owner.remaining == 0) {
		timer.stop();
		owner.putValue("enabled", new Boolean(true));
		owner.putValue(Action.NAME, "Continue Unregistered");
	} else {
		owner.putValue(Action.NAME, "Continue Unregistered " + owner.remaining);
	}
}

ContinueCountdown(ContinueUnregisteredAction owner) {
	super();
	this.owner = owner;
	timer = new Timer(1000,this);
	
	// The first label is set here, before any tick; ticks take their number from the action's
	// remaining count.
	this.owner.putValue(Action.NAME, "Continue Unregistered " + 9);
	this.owner.putValue("enabled", new Boolean(false));
	timer.start();
}

}
