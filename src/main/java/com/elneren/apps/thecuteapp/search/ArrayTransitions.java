/*
 * Child map backed by a 256-slot array indexed by unsigned byte value. It gives constant-time
 * lookup for the shallow trie states.
 */
package com.elneren.apps.thecuteapp.search;

class ArrayTransitions implements Transitions {

    private State[] table;

    public ArrayTransitions() {
        table = new State[256];
        for (int i = 0; i < table.length; i++) {
            table[i] = null;
        }
    }

    @Override
    public State get(byte key) {
        // & 0xff maps bytes -128..127 to 0..255, so (byte)-1 uses slot 255.
        return table[key & 0xff];
    }

    @Override
    public void put(byte key, State state) {
        table[key & 0xff] = state;
    }

    /**
     * Returns the bytes of occupied slots in ascending unsigned order, with two passes: one to
     * size the array and one to fill it.
     */
    @Override
    public byte[] keys() {
        int count = 0;
        for (int i = 0; i < table.length; i++) {
            if (table[i] != null) {
                count++;
            }
        }
        byte[] keys = new byte[count];
        int index = 0;
        for (int i = 0; i < table.length; i++) {
            if (table[i] != null) {
                keys[index++] = (byte)i;
            }
        }
        return keys;
    }
}
