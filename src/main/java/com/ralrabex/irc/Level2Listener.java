/*
 * Prints a fixed line to standard output for each action event it receives.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Level2Listener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
        System.out.println("Event received by L2");
    }

    Level2Listener(ChainDemoFrame owner) {
        super();
        this.owner = owner;
    }

    final ChainDemoFrame owner;

}
