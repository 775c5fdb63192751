/*
 * Child map kept as a singly linked list of TransitionNode, used for deep trie states. Lookup is a
 * linear scan from the head.
 */
package com.elneren.apps.thecuteapp.search;

class ListTransitions implements Transitions {

    private TransitionNode head;

    public ListTransitions() {
        this.head = null;
    }

    @Override
    public State get(byte key) {
        TransitionNode curr = head;
        while (curr != null) {
            if (curr.key == key) {
                return curr.state;
            }
            curr = curr.next;
        }
        return null;
    }

    @Override
    public void put(byte key, State state) {
        // New entries go in front, so a repeated key shadows the older entry in get. keys would
        // list both entries.
        head = new TransitionNode(key, state, head);
    }

    /**
     * Returns keys newest first, after a counting pass that sizes the array.
     */
    @Override
    public byte[] keys() {
        TransitionNode curr = head;
        int count = 0;
        while (curr != null) {
            count++;
            curr = curr.next;
        }
        byte[] keys = new byte[count];
        curr = head;
        int i = 0;
        while (curr != null) {
            keys[i++] = curr.key;
            curr = curr.next;
        }
        return keys;
    }
}
