package com.elneren.apps.thecuteapp.redditapi.things;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A post, from the data object of a listing's t3 thing.
 */
public class Link implements Parcelable {
    private final String id, fullname, title, author, url, subreddit, mediaUrl, previewUrl;
    private final PostType postType;

    /** From the data object of a listing's t3 thing. */
    public Link(org.a.a.c_2 data) {
        id = (String) data.get("id");
        fullname = (String) data.get("name");
        title = (String) data.get("title");
        author = (String) data.get("author");
        url = (String) data.get("url");
        subreddit = (String) data.get("subreddit");
        org.a.a.c_2 media = (org.a.a.c_2) data.get("media");
        org.a.a.c_2 oembed = media == null ? null : (org.a.a.c_2) media.get("oembed");
        mediaUrl = oembed == null ? null : unescape((String) oembed.get("thumbnail_url"));
        previewUrl = preview((org.a.a.c_2) data.get("preview"));
        postType = PostType.of(url, media == null ? null : (String) media.get("type"));
    }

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
    private static String preview(org.a.a.c_2 preview) {
        List images = preview == null ? null : (List) preview.get("images");
        if (images == null || images.isEmpty()) {
            return null;
        }
        org.a.a.c_2 image = (org.a.a.c_2) images.get(0);
        String found = (String) ((org.a.a.c_2) image.get("source")).get("url");
        List resolutions = (List) image.get("resolutions");
        if (resolutions != null) {
            for (Object o : resolutions) {
                org.a.a.c_2 r = (org.a.a.c_2) o;
                if (((Number) r.get("width")).intValue() <= 640) {
                    found = (String) r.get("url");
                }
            }
        }
        return unescape(found);
    }

    /** Reddit escapes &amp;, &lt; and &gt; in urls and text; &amp; goes last. */
    static String unescape(String s) {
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
        return postType.name().toLowerCase();
    }

    /** The YouTube oembed thumbnail, or null. */
    public Thumbnail getMedia() {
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
