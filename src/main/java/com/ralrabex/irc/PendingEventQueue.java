package com.ralrabex.irc;

import java.awt.AWTEvent;

/**
 * A simple event queue for pending events to be dispatched.
 * Events are posted to the queue and the next event is pulled
 * from the queue using a blocking wait
 */
final class PendingEventQueue {

    private EventNode head;
    final IrcConnection owner;

    /**
     * Blocks while the queue is empty; the loop rechecks head after every wakeup.
     */
    public synchronized AWTEvent getNextEvent() throws InterruptedException {
        while (this.head == null) {
            wait();
        }

        final EventNode ourHead = this.head;
        this.head = this.head.next;
        return ourHead.event;
    }

    public PendingEventQueue(IrcConnection owner) {
        this.owner = owner;
        this.head = null;
    }

    public synchronized AWTEvent peekEvent() {
        return this.head != null ?this.head.event :null;
    }

    /**
     * Appends at the tail by walking the list. Only an empty queue notifies, because readers wait
     * only while it is empty.
     */
    public synchronized void postEvent(final AWTEvent event) {
        final EventNode n = new EventNode(this.owner, event);

        if (this.head == null) {
            this.head = n;
            notifyAll();
            return;
        }

        EventNode last;
        for (last = this.head; last.next != null; last = last.next);

        last.next = n;
    }
};
