/*
 * Iterator that keeps one match fetched ahead. next returns that match and then asks the searcher
 * for the following one. hasNext is therefore just a null check, and remove is unsupported.
 */
package com.elneren.apps.thecuteapp.search;

import java.util.Iterator;
import java.util.NoSuchElementException;

class MatchIterator implements Iterator {
    private Match next;
    private AhoCorasick searcher;

    MatchIterator(AhoCorasick searcher, Match next) {
        this.searcher = searcher;
        this.next = next;
    }

    public boolean hasNext() {
        return next != null;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Match curr = next;
        next = searcher.nextMatch(next);
        return curr;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
