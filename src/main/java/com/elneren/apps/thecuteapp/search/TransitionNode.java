package com.elneren.apps.thecuteapp.search;

/**
 * Linked-list cell for ListTransitions, holding one key, its target state and the next cell.
 */
class TransitionNode {

    byte key;
    State state;
    TransitionNode next;

    public TransitionNode(byte key, State state, TransitionNode next) {
        this.key = key;
        this.state = state;
        this.next = next;
    }
}
