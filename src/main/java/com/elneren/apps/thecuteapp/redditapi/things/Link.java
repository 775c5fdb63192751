/*
 * Builds a post from the data object of a reddit listing's t3 thing. It keeps its text fields, an
 * oembed thumbnail url, a preview image url chosen by width, and a PostType derived from the url
 * and the media type. For a Parcel it writes nine strings, the last being the PostType's enum
 * name, and the private array constructor reads them back by the same indices. unescape is
 * package-level and is also used by Comment for comment bodies.
 */
package com.elneren.apps.thecuteapp.redditapi.things;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;

import java.util.List;

/**
 * A post, from the data object of a listing's t3 thing.
 */
public class Link implements Parcelable {
    private final String id, fullname, title, author, url, subreddit, mediaUrl, previewUrl;
    private final PostType postType;

    /** From the data object of a listing's t3 thing. */
    public Link(JSONObject data) {
        id = (String) data.get("id");
        fullname = (String) data.get("name");
        title = (String) data.get("title");
        author = (String) data.get("author");
        url = (String) data.get("url");
        subreddit = (String) data.get("subreddit");
        JSONObject media = (JSONObject) data.get("media");
        // A missing media or oembed object leaves mediaUrl null, so getMedia returns null.
        JSONObject oembed = media == null ? null : (JSONObject) media.get("oembed");
        mediaUrl = oembed == null ? null : unescape((String) oembed.get("thumbnail_url"));
        previewUrl = preview((JSONObject) data.get("preview"));
        // PostType.of lowercases the url, so data without a url fails here with a
        // NullPointerException; a post with no media passes a null media type.
        postType = PostType.of(url, media == null ? null : (String) media.get("type"));
    }

    /**
     * v comes from writeToParcel: v[0] to v[7] are the strings in field order and v[8] is the enum
     * name, which valueOf turns back into a PostType.
     */
    private Link(String[] v) {
        id = v[0];
        fullname = v[1];
        title = v[2];
        author = v[3];
        url = v[4];
        subreddit = v[5];
        mediaUrl = v[6];
        previewUrl = v[7];
        postType = PostType.valueOf(v[8]);
    }

    /**
     * The largest resolution of the first preview image that is at most 640 wide, else its
     * source.
     */
    private static String preview(JSONObject preview) {
        List images = preview == null ? null : (List) preview.get("images");
        if (images == null || images.isEmpty()) {
            return null;
        }
        JSONObject image = (JSONObject) images.get(0);
        // The source url is the fallback, used when no resolution is 640 wide or narrower.
        String found = (String) ((JSONObject) image.get("source")).get("url");
        List resolutions = (List) image.get("resolutions");
        if (resolutions != null) {
            for (Object o : resolutions) {
                JSONObject r = (JSONObject) o;
                // The loop keeps the last qualifying entry, not the widest one. With widths 108,
                // 216, 320, 640 and 960 the 640 url wins, and if every width is over 640 the
                // source stays.
                if (((Number) r.get("width")).intValue() <= 640) {
                    found = (String) r.get("url");
                }
            }
        }
        return unescape(found);
    }

    /** Reddit escapes &amp;, &lt; and &gt; in urls and text; &amp; goes last. */
    static String unescape(String s) {
        // Decoding &amp; last turns "&amp;lt;" into the literal text "&lt;"; decoding it first
        // would turn the same text into "<".
        return s == null ? null : s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    public String getId() { return id; }
    public String getFullname() { return fullname; }
    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getUrl() { return url; }
    public String getSubreddit() { return subreddit; }
    public PostType getPostType() { return postType; }

    /** The post type as a word for the share event, e.g. "image". */
    public String getContentType() {
        // VIDEO becomes "video" and LINK becomes "link".
        return postType.name().toLowerCase();
    }

    /** The YouTube oembed thumbnail, or null. */
    public Thumbnail getMedia() {
        // A new Thumbnail is built on each call; only the url is kept between calls.
        return mediaUrl == null ? null : new Thumbnail(mediaUrl);
    }

    /** The preview image, or null. */
    public Thumbnail getPreview() {
        return previewUrl == null ? null : new Thumbnail(previewUrl);
    }

    public static class Thumbnail {
        private final String url;

        Thumbnail(String url) {
            this.url = url;
        }

        public String getThumbnailUrl() { return url; }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // postType.name() must stay at index 8 and the other fields at the indices the array
        // constructor reads.
        dest.writeStringArray(new String[]{id, fullname, title, author, url, subreddit, mediaUrl,
                previewUrl, postType.name()});
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in.createStringArray());
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
