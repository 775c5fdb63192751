/*
 * Checks PostType.of on a table of URLs: each case string holds a URL, a space and the expected
 * constant's name, which the loop splits and resolves with valueOf. An imgur gif is VIDEO whatever
 * the case of its extension, while a gif elsewhere and an imgur album are LINK.
 */
package com.elneren.apps.thecuteapp.redditapi.things;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThingsTest {
    @Test
    public void postTypeFromUrl() {
        String[] cases = {
                "http://i.imgur.com/a.gifv VIDEO", "http://i.imgur.com/a.GIF VIDEO",
                "http://gfycat.com/HappyLittleOtter VIDEO", "http://x.org/a.jpg IMAGE",
                "http://x.org/a.png IMAGE", "https://www.youtube.com/watch?v=a YOUTUBE",
                "http://youtu.be/a YOUTUBE", "http://www.example.com/dance.gif LINK",
                "http://imgur.com/a/xyz12 LINK"};
        for (String c : cases) {
            String[] v = c.split(" ");
            assertEquals(c, PostType.valueOf(v[1]), PostType.of(v[0], null));
        }
        // A second argument of youtube.com makes a plain URL YOUTUBE.
        assertEquals(PostType.YOUTUBE, PostType.of("http://x.org/v", "youtube.com"));
    }
}
