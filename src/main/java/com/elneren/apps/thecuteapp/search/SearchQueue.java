/*
 * FIFO queue of states built from two lists, used for the breadth-first walk in AhoCorasick.
 */
package com.elneren.apps.thecuteapp.search;

import java.util.ArrayList;

class SearchQueue {

    ArrayList pending;
    ArrayList incoming;
    public SearchQueue() {
        pending = new ArrayList();
        incoming = new ArrayList();
    }
    public void enqueue(State state) {
        incoming.add(state);
    }
    public boolean isEmpty() {
        return pending.isEmpty() && incoming.isEmpty();
    }
    public State dequeue() {
        if (isEmpty()) {
            throw new IllegalStateException();
        } else if (pending.isEmpty()) {
            // move incoming states over in reverse so the oldest is taken first
            for (int i = incoming.size() - 1; i >= 0; i--) {
                pending.add(incoming.remove(i));
            }
            assert(incoming.isEmpty());
            assert(!pending.isEmpty());
        }
        // Because of the reverse transfer, the oldest element sits last. For example, enqueue A,
        // B, C gives pending [C, B, A], so A is removed first.
        return (State) pending.remove(pending.size() - 1);
    }
}
