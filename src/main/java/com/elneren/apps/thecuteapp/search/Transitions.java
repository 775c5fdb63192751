package com.elneren.apps.thecuteapp.search;

/**
 * Byte-keyed child map of a State, implemented by ArrayTransitions and ListTransitions.
 */
interface Transitions {
    State get(byte key);
    void put(byte key, State state);
    byte[] keys();
}
