/*
 * Runs later on the event thread and sets the room panel's side split to 80 percent and its main
 * split to 242 pixels.
 */
package com.ralrabex.irc;

class DividerLocationTask implements Runnable
{
final TabSelectionListener owner;

public void run() {
	owner.owner.sideSplit.setDividerLocation(0.8);
	owner.owner.mainSplit.setDividerLocation(242);
}

DividerLocationTask(TabSelectionListener owner) {
	super();
	this.owner = owner;
}

}
