package com.ralrabex.irc;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;

final class FloodQueueReader extends Thread {
    final IrcConnection connection;

    FloodQueueReader(IrcConnection connection) {
        super("FloodQueueReader");
        this.connection = connection;
        setDaemon(true);
    }

    public void processEvent(AWTEvent event) {
        String command = ((ActionEvent)event).getActionCommand();

        long currentTime = System.currentTimeMillis();
        long unrefinedNextSendTime;

        synchronized (connection.sendLock) {
            unrefinedNextSendTime = connection.nextSendTime;
        }

        if (unrefinedNextSendTime<currentTime) {
            // We've been pausing for a while, and now it's ok to send a text right away.  Better
            // reset our send limit from now
            synchronized (connection.sendLock) {
                connection.nextSendTime = currentTime + connection.sendDelay;
            }

            connection.writeLine(command);

        } else if (unrefinedNextSendTime < (currentTime+connection.floodWindow-connection.sendDelay)) {
            // We're catching up with realtime, but we still can send a text
            synchronized (connection.sendLock) {
                connection.nextSendTime += connection.sendDelay;
            }

            connection.writeLine(command);

        } else {
            // We've filled up our bucket and now
            // we have to do some waiting and catching up with realtime.
            long minimumNextSendTime = (currentTime+connection.floodWindow- connection.sendDelay);

            if (unrefinedNextSendTime>=minimumNextSendTime) {
                try {
                    Thread.sleep(unrefinedNextSendTime-minimumNextSendTime);
                } catch (InterruptedException e) {
                    // Kept, so the next getNextEvent in run() stops the thread.
                    Thread.currentThread().interrupt();
                }
            }

            synchronized (connection.sendLock) {
                connection.nextSendTime += connection.sendDelay;
            }

            connection.writeLine(command);
        }
    }

    public void run() {
        try {
            // Read events until interrupted
            while (true) {
                processEvent(connection.eventQueue.getNextEvent());
            }
        } catch (InterruptedException e) {
            // Stop reading
        }
    }

}
