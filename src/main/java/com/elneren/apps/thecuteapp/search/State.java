/*
 * Trie node for AhoCorasick. Each node holds its depth, a byte-keyed child map, a failure link and
 * a set of output objects.
 */
package com.elneren.apps.thecuteapp.search;

import java.util.HashSet;
import java.util.Set;

class State {

    private int depth;

    private Transitions transitions;

    private State failure;

    /**
     * After AhoCorasick.prepare, this also holds the outputs of every state reached by following
     * failure links. Match.getOutputs returns this same set.
     */
    private Set outputs;

    public State(int depth) {
        this.depth = depth;
        // deep states have few children, so a linked list is used there
        if (depth > 3) {
            transitions = new ListTransitions();
        } else {
            transitions = new ArrayTransitions();
        }
        this.failure = null;
        this.outputs = new HashSet();
    }

    /**
     * Reuses the existing child for c or creates one a level deeper. The new child's depth decides
     * whether it uses an array or a list map.
     */
    public State getOrAddChild(byte c) {
        State child;
        if (transitions.get(c) != null) {
            child = transitions.get(c);
        } else {
            child = new State(this.depth + 1);
            transitions.put(c, child);
        }
        return child;
    }

    /**
     * Follows or extends the trie one byte at a time and returns the state for the last byte. An
     * empty keyword returns this state itself.
     */
    public State addPath(byte[] keyword) {
        State lastState = this;
        for (int i = 0; i < keyword.length; i++) {
            if (lastState.transitions.get(keyword[i]) != null) {
                lastState = lastState.transitions.get(keyword[i]);
            } else {
                lastState = lastState.getOrAddChild(keyword[i]);
            }
        }
        return lastState;
    }

    public State getChild(byte index) {
        return transitions.get(index);
    }

    /**
     * setChild is also how AhoCorasick makes root's missing transitions point back to root.
     */
    public void setChild(byte index, State child) {
        transitions.put(index, child);
    }

    public byte[] getChildKeys() {
        return transitions.keys();
    }

    public State getFailure() {
        return failure;
    }

    public void setFailure(State failure) {
        this.failure = failure;
    }

    public void addOutput(Object output) {
        outputs.add(output);
    }

    public Set getOutputs() {
        return outputs;
    }

}
