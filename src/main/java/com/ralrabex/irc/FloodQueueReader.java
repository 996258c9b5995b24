package com.ralrabex.irc;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;

final class FloodQueueReader extends Thread {
    final IrcConnection queue;

    FloodQueueReader(IrcConnection queue) {
        super("FloodQueueReader");
        this.queue = queue;
        setDaemon(true);
    }

    public void processEvent(AWTEvent event) {
        String command = ((ActionEvent)event).getActionCommand();

        long currentTime = System.currentTimeMillis();
        long unrefinedNextSendTime;

        synchronized (queue.sendLock) {
            unrefinedNextSendTime = queue.nextSendTime;
        }

        if (unrefinedNextSendTime<currentTime) {
            // We've been pausing for a while, and now it's ok to send a text right away.  Better
            // reset our send limit from now
            synchronized (queue.sendLock) {
                queue.nextSendTime = currentTime + queue.sendDelay;
            }

            queue.writeLine(command);

        } else if (unrefinedNextSendTime < (currentTime+queue.defaultPort-queue.sendDelay)) {
            // We're catching up with realtime, but we still can send a text
            synchronized (queue.sendLock) {
                queue.nextSendTime += queue.sendDelay;
            }

            queue.writeLine(command);

        } else {
            // We've filled up our bucket and now
            // we have to do some waiting and catching up with realtime.
            long minimumNextSendTime = (currentTime+queue.defaultPort- queue.sendDelay);

            if (unrefinedNextSendTime>=minimumNextSendTime) {
                try {
                    Thread.sleep(unrefinedNextSendTime-minimumNextSendTime);
                } catch (InterruptedException e) {
                    // Kept, so the next getNextEvent in run() stops the thread.
                    Thread.currentThread().interrupt();
                }
            }

            synchronized (queue.sendLock) {
                queue.nextSendTime += queue.sendDelay;
            }

            queue.writeLine(command);
        }
    }

    public void run() {
        try {
            // Read events until interrupted
            while (true) {
                processEvent(queue.eventQueue.getNextEvent());
            }
        } catch (InterruptedException e) {
            // Stop reading
        }
    }

}
