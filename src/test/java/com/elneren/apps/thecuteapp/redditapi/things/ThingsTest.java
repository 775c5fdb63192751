package com.elneren.apps.thecuteapp.redditapi.things;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.elneren.apps.thecuteapp.redditapi.Json;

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
        assertEquals(PostType.YOUTUBE, PostType.of("http://x.org/v", "youtube.com"));
    }

    @Test
    public void linkSurvivesParcel() throws Exception {
        Link link = new Link((org.a.a.c_2) Json.parse("{\"id\":\"a\",\"name\":\"t3_a\",\"title\":\"T\","
                + "\"author\":\"au\",\"url\":\"http://youtu.be/a\",\"subreddit\":\"aww\","
                + "\"media\":{\"type\":\"youtube.com\",\"oembed\":{\"thumbnail_url\":\"http://i.ytimg.com/a.jpg\"}},"
                + "\"preview\":{\"images\":[{\"source\":{\"url\":\"http://p/s.jpg?a=1&amp;b=2\",\"width\":900},"
                + "\"resolutions\":[{\"url\":\"http://p/108.jpg?a=1&amp;b=2\",\"width\":108},"
                + "{\"url\":\"http://p/640.jpg?a=1&amp;b=2\",\"width\":640},{\"url\":\"http://p/960.jpg\",\"width\":960}]}]}}"));
        Parcel parcel = Parcel.obtain();
        link.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Link copy = Link.CREATOR.createFromParcel(parcel);
        assertEquals("a t3_a T au http://youtu.be/a aww youtube", copy.getId() + " " + copy.getFullname() + " "
                + copy.getTitle() + " " + copy.getAuthor() + " " + copy.getUrl() + " " + copy.getSubreddit()
                + " " + copy.getContentType());
        assertEquals("http://i.ytimg.com/a.jpg", copy.getMedia().getThumbnailUrl());
        assertEquals("http://p/640.jpg?a=1&b=2", copy.getPreview().getThumbnailUrl());
    }

    @Test
    public void commentUnderCollapsedAncestorIsHidden() {
        Comment top = new Comment("t1", new org.a.a.c_2(), null, 0);
        Comment reply = new Comment("t1", new org.a.a.c_2(), top, 1);
        Comment deep = new Comment("more", new org.a.a.c_2(), reply, 3);
        top.toggleCollapsed();
        assertTrue(top.isVisible());
        assertFalse(reply.isVisible());
        assertFalse(deep.isVisible());
        top.toggleCollapsed();
        assertTrue(deep.isVisible());
    }
}
