package com.elneren.apps.thecuteapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void sortOrdersFallBackToDefaultsAndClearBringsThemBack() {
        Context c = RuntimeEnvironment.getApplication();
        String[] keys = {"SORT_POSTS", "SORT_POSTS_TIMESPAN", "SORT_COMMENTS"};
        String[] defaults = {"hot", "day", "confidence"};
        for (int i = 0; i < 3; i++) {
            assertEquals(defaults[i], AppPrefs.getSortOrder(c, keys[i]));
            AppPrefs.setSortOrder(c, keys[i], "top");
            assertEquals("top", AppPrefs.getSortOrder(c, keys[i]));
        }
        AppPrefs.clearSortOrders(c);
        for (int i = 0; i < 3; i++) {
            assertEquals(defaults[i], AppPrefs.getSortOrder(c, keys[i]));
        }
    }
}
