/*
 * Checks that the app's shared profanity filter, searched over the bytes of one sentence, reports
 * the listed words it contains in the order they appear.
 */
package com.elneren.apps.thecuteapp;

import static org.junit.Assert.assertEquals;

import com.elneren.apps.thecuteapp.search.Match;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheCuteAppTest {
    @Test
    public void profanityFilterFindsListedWordsInASentence() {
        List<Object> found = new ArrayList<>();
        // search takes raw bytes and returns a raw Iterator of Match objects, so each element is
        // cast before its outputs are collected.
        Iterator it = TheCuteApp.getProfanityFilter().search("oh crap, that bastard".getBytes());
        while (it.hasNext()) {
            found.addAll(((Match) it.next()).getOutputs());
        }
        assertEquals(List.of("crap", "bastard"), found);
    }
}
