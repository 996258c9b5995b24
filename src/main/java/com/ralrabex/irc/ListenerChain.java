package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Singly linked list whose tail is always an empty node, so head == tail means no listeners.
 */
final class ListenerChain implements ActionListener {

    public void actionPerformed(ActionEvent event) {
        // Stops before the empty tail. Tail is reread on each step, so listeners added during
        // dispatch also run.
        for (ListenerNode p = head; p != tail; p = p.next) {
            p.listener.actionPerformed(event);
        }
    }

    void add(ActionListener listener) {
        // Our tail has no listener since we haven't stored
        // one in it yet
        tail.listener = listener;

        // Make the tail point to a new empty successor
        tail.next = new ListenerNode(this);
        tail = tail.next;
    }

    ListenerChain(ChainDemoFrame owner) {
        super();
        this.owner = owner;

        // Allocate our first (empty)
        // node to hold an ActionListener
        head = new ListenerNode(this);
        tail = head;
    }

    void remove(ActionListener listener) {
        // Walk the chain, looking for
        // a listener that has the
        // same value:
        ListenerNode prev = null;
        for (ListenerNode p = head; p != tail; p = p.next) {
            // Matches by identity, not equals, and unlinks only the first match. An unknown
            // listener is ignored.
            if (p.listener == listener) {
                if (prev == null) {
                    head = p.next;
                } else {
                    prev.next = p.next;
                }
                break;
            }
            prev = p;
        }
    }

    final ChainDemoFrame owner;
    ListenerNode head;
    ListenerNode tail;

}
