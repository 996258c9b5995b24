package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;

class ChainDemoFrame {

    ChainDemoFrame(Test owner) {
        super();
        this.owner = owner;

        // Grab a button. Of course, this
        // could be a button for something
        // interesting
        button = new Button();

        // Create the listener chain
        chain = new ListenerChain(this);
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.add(button, BorderLayout.CENTER);
        chain.add(new Level1Listener(this));
        // The chain is the button's single ActionListener and forwards each press to its nodes in
        // order.
        button.addActionListener(chain);

        // And show ourselves:
        f.pack();
        f.show();
    }

    Button button;
    ListenerChain chain;
    final Test owner;

}
