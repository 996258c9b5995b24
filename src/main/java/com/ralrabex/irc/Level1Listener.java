/*
 * On every action event, prints a line and appends another Level2Listener to the owner's chain.
 * Because the chain walks up to its current tail, that new listener also runs for the same event.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Level1Listener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
        System.out.println("Event received by L1");
        // Add the next listener to the chain
        owner.chain.add(new Level2Listener(owner));
    }

    Level1Listener(ChainDemoFrame owner) {
        super();
        this.owner = owner;
    }

    final ChainDemoFrame owner;

}
