/*
 * One link in a ListenerChain's singly linked list, holding a listener and the next link.
 */
package com.ralrabex.irc;

import java.awt.event.ActionListener;

class ListenerNode {

    ListenerNode(ListenerChain owner) {
        super();
        this.owner = owner;
    }

    ActionListener listener;
    ListenerNode next;
    final ListenerChain owner;

}
