package com.ralrabex.irc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ParentWindowCloseAdapter extends WindowAdapter { //exits the application when the window is closed

    public void windowClosing(WindowEvent e) {
        // Ends the JVM with status 0, which closes every other open window too.
        System.exit(0);
    }

    ParentWindowCloseAdapter(DemoFrameRunner owner) {
        super();
        this.owner = owner;
    }

    final DemoFrameRunner owner;

}
