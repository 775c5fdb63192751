/*
 * Checks which URL ActivityYouTube loads into its WebView for a given "url" extra. Watch pages,
 * mobile pages with extra query parameters and short links with a start time all map to the embed
 * page of the same video id. Any other YouTube path is loaded unchanged.
 */
package com.elneren.apps.thecuteapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityYouTubeTest {

    /**
     * The WebView is the first child of the content frame, and its shadow records the last URL
     * passed to loadUrl.
     */
    private static String loadedUrl(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityYouTube.class).putExtra("url", url);
        Activity activity = Robolectric.buildActivity(ActivityYouTube.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheEmbedPageOfTheVideo() {
        String embed = "https://www.youtube.com/embed/abc123XYZ";
        assertEquals(embed, loadedUrl("https://www.youtube.com/watch?v=abc123XYZ"));
        assertEquals(embed, loadedUrl("https://m.youtube.com/watch?feature=share&v=abc123XYZ"));
        assertEquals(embed, loadedUrl("http://youtu.be/abc123XYZ?t=5"));
        assertEquals("https://www.youtube.com/user/goats", loadedUrl("https://www.youtube.com/user/goats"));
    }
}
