/*
 * One match result: the state reached, the searched text, and the index just past the match.
 * AhoCorasick.nextMatch resumes from these three fields.
 */
package com.elneren.apps.thecuteapp.search;

import java.util.Set;

public class Match {

    State state;

    int position;

    byte[] text;

    Match(State state, byte[] text, int position) {
        this.state = state;
        this.text = text;
        this.position = position;
    }

    public Set getOutputs() {
        return state.getOutputs();
    }

    public int getPosition() {
        return position;
    }

}
