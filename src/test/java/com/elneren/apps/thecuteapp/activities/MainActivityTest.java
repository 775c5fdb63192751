/*
 * Runs MainActivity and checks its post pager. It covers the first post's title and author, the
 * horizontal fling to the next post, and the listing request built from the stored sort prefs. It
 * also covers a native ad page placed after the first post. Each test starts NetworkStandIn and
 * clears its request log first, then waits until a title view exists before asserting anything.
 * The ad is offered through AdService before the activity starts; afterwards AdService reports the
 * views registered for it and its click count.
 */
package com.elneren.apps.thecuteapp.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.AppPrefs;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.Wait;
import com.elneren.apps.thecuteapp.redditapi.things.FacebookNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.AdService;
import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        NetworkStandIn.start();
        NetworkStandIn.clearRequests();
    }

    /**
     * Returns null instead of failing while the title view is not yet inflated; start waits on
     * exactly this.
     */
    private static String text(MainActivity activity, int id) {
        View v = activity.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> text(activity, R.id.title) != null);
        return activity;
    }

    /**
     * A right-to-left swipe of 200 px in 40 ms at one height. The idle afterwards lets the page
     * change finish before any texts are read.
     */
    private static void fling(MainActivity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsFirstPostAndFlingShowsNext() throws Exception {
        // A stored prompt time of 1 ms after the epoch is far more than thirty days ago, so the
        // rate dialog shows as the activity starts.
        AppPrefs.setRateAppPrompt(RuntimeEnvironment.getApplication(), 1);
        MainActivity activity = start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("A very cute cat", text(activity, R.id.title));
        assertEquals("Posted by /u/catlover", text(activity, R.id.post_author));
        fling(activity);
        assertEquals("Puppy's first snow", text(activity, R.id.title));
    }

    @Test
    public void listingAsksForTheSortOrderAndTimespan() throws Exception {
        // The two prefs should become the listing path and its t parameter; top and week give
        // /r/aww/top.json?t=week.
        AppPrefs.setSortOrder(RuntimeEnvironment.getApplication(), "SORT_POSTS", "top");
        AppPrefs.setSortOrder(RuntimeEnvironment.getApplication(), "SORT_POSTS_TIMESPAN", "week");
        start();
        // The whole request log is the failure message, so a mismatch shows what was actually
        // requested.
        assertTrue(NetworkStandIn.requests().toString(),
                NetworkStandIn.requests().stream().anyMatch(r -> r.startsWith("/r/aww/top.json?t=week")));
    }

    @Test
    public void adPageFollowsFirstPostAndRegistersItsClickables() throws Exception {
        AdService.offer(new FacebookNativeAd("ad1", "Ad title", "Ad body", "Install",
                "http://www.example.com/ad.jpg", "http://www.example.com/icon.png",
                "http://www.example.com/choices.png", "http://www.example.com/choices"));
        MainActivity activity = start();
        fling(activity);
        assertEquals("Ad title", text(activity, R.id.title));
        assertEquals("Ad body", text(activity, R.id.body));
        assertEquals("Install", text(activity, R.id.ad_button));
        List<View> views = AdService.registered("ad1");
        // The image is registered first and the call-to-action button second, in that order.
        assertSame(activity.findViewById(R.id.image), views.get(0));
        assertSame(activity.findViewById(R.id.ad_button), views.get(1));
        activity.findViewById(R.id.ad_button).performClick();
        assertEquals(1, AdService.clicks("ad1"));
        // The next fling reaches the second sample post, so the ad takes a page of its own rather
        // than replacing a post.
        fling(activity);
        assertEquals("Puppy's first snow", text(activity, R.id.title));
    }
}
