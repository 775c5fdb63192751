package com.elneren.apps.thecuteapp.redditapi.things;

import android.net.Uri;

/**
 * How a post is shown, decided from its url.
 */
public enum PostType {
    IMAGE, VIDEO, YOUTUBE, LINK;

    /**
     * Videos first, so an i.imgur.com gif plays as mp4; a raw gif on any other host is a LINK.
     */
    static PostType of(String url, String mediaType) {
        String u = url.toLowerCase();
        String host = String.valueOf(Uri.parse(u).getHost()).replaceFirst("^www\\.", "");
        if (u.endsWith(".gifv") || (host.equals("i.imgur.com") && u.endsWith(".gif"))
                || host.equals("gfycat.com")) {
            return VIDEO;
        }
        if (u.endsWith(".jpg") || u.endsWith(".jpeg") || u.endsWith(".png")) {
            return IMAGE;
        }
        if (host.endsWith("youtube.com") || host.equals("youtu.be") || "youtube.com".equals(mediaType)) {
            return YOUTUBE;
        }
        return LINK;
    }
}
