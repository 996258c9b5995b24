package com.ralrabex.irc;

import java.awt.AWTEvent;

/**
 * A simple event node for the pending events queue
 */
final class EventNode {

    AWTEvent event;
    /**
     * next is null on the tail node; nodes are linked in posting order.
     */
    EventNode next;
    final IrcConnection owner;

    EventNode(IrcConnection owner, AWTEvent event) {
        this.owner = owner;
        this.event = event;
    }
};
