/*
 * Singly linked node holding one listener, its successor and the owning dispatcher.
 */
package com.ralrabex.irc;

final class ChainNode {

    IrcEventListener target;
    ChainNode next;
    final IrcEventDispatcher outer;

    ChainNode(IrcEventDispatcher outer) {

        this.outer = outer;
    }
}
