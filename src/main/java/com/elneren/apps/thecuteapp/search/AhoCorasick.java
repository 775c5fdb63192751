/*
 * Finds all occurrences of many byte keywords in one pass over a text. Keywords are first added to
 * a trie of State objects, each carrying its output objects. prepare then links each state to its
 * longest proper suffix in the trie, and after that no more keywords can be added. search can only
 * run after prepare. It returns a MatchIterator that finds each match lazily through nextMatch,
 * resuming from the state and position of the last match.
 */
package com.elneren.apps.thecuteapp.search;

import java.util.Iterator;

public class AhoCorasick {

    private State root;
    private boolean prepared;

    public AhoCorasick() {
        root = new State(0);
        prepared = false;
    }

    public void addKeyword(byte[] keyword, Object output) {
        if (prepared) {
            throw new IllegalStateException("can't add keywords after prepare() is called");
        }
        State lastState = root.addPath(keyword);
        lastState.addOutput(output);
    }

    public void prepare() {
        buildFailureLinks();
        prepared = true;
    }

    public Iterator search(byte[] text) {
        return new MatchIterator(this, startSearch(text));
    }

    private void buildFailureLinks() {
        SearchQueue queue = new SearchQueue();
        // Depth-one states fail back to root, and they seed the breadth-first walk.
        for (int i = 0; i < 256; i++ ) {
            if (root.getChild((byte)i) != null) {
                root.getChild((byte)i).setFailure(root);
                queue.enqueue(root.getChild((byte)i));
            }
        }
        // This runs after root's real children are queued. Done earlier, root's self-loops would
        // be queued as children. Afterwards root has a target for all 256 bytes, so the failure
        // loops below always stop at root at the latest.
        fillMissingTransitions();
        while (!queue.isEmpty()) {
            State parent = queue.dequeue();
            byte[] keys = parent.getChildKeys();
            for (int i = 0; i < keys.length; i++) {
                byte key = keys[i];
                State child = parent.getChild(key);
                queue.enqueue(child);
                State ancestor = parent.getFailure();
                while (ancestor.getChild(key) == null) {
                    ancestor = ancestor.getFailure();
                }
                child.setFailure(ancestor.getChild(key));
                // The outputs of the failure target are merged in. With keywords "he" and "she",
                // the "she" state also reports "he". Breadth-first order means the shallower
                // target already holds its merged outputs.
                child.getOutputs().addAll(ancestor.getChild(key).getOutputs());
            }
        }
    }

    private void fillMissingTransitions() {
        // fill in missing transitions for root state
        for (int i = 0; i < 256; i++) {
            if (root.getChild((byte)i)  == null) {
                root.setChild((byte) i, root);
            }
        }
    }

    Match startSearch(byte[] text) {
        if (!prepared) {
            throw new IllegalStateException("can't start search until prepare()");
        }
        return nextMatch(new Match(root, text, 0));
    }

    /**
     * Walks the text from the stored position and state. It returns a Match whose position is the
     * index just past the byte that reached a state with outputs, or null at the end. For "ushers"
     * with he, she and hers, the matches end at positions 4 and 6.
     */
    Match nextMatch(Match startAt) {
        byte[] text = startAt.text;
        int position = startAt.position;
        State j = startAt.state;
        for (int i = position; i < text.length; i++) {
            byte c = text[i];
            while (j.getChild(c) == null) {
                j = j.getFailure();
            }
            j = j.getChild(c);
            if (j.getOutputs().size() > 0) {
                return new Match(j, text, i + 1);
            }
        }
        return null;
    }

}
