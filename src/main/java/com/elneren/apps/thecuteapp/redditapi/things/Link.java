package com.elneren.apps.thecuteapp.redditapi.things;

import android.os.Parcel;
import android.os.Parcelable;

// SKELETON: to be written (issue 6)
public class Link implements Parcelable {
    /** From the data object of a listing's t3 thing. */
    public Link(org.a.a.c_2 data) { }

    private Link() { }

    public String getId() { return null; }
    public String getFullname() { return null; }
    public String getTitle() { return null; }
    public String getAuthor() { return null; }
    public String getUrl() { return null; }
    public String getSubreddit() { return null; }
    public String getContentType() { return null; }
    public PostType getPostType() { return null; }
    public Thumbnail getMedia() { return null; }
    public Thumbnail getPreview() { return null; }

    public static class Thumbnail {
        public String getThumbnailUrl() { return null; }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        public Link createFromParcel(Parcel in) { return new Link(); }
        public Link[] newArray(int size) { return new Link[size]; }
    };
}
