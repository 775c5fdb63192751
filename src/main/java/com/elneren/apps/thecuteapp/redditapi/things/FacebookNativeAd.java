/*
 * Carries one native ad's eight text and url fields and lets it cross an Android Parcel as a
 * single string array. writeToParcel puts the fields into the array in a fixed order, and CREATOR
 * reads them back by index straight into the public constructor, so the array order, the indices
 * and the constructor's parameter order must all agree.
 */
package com.elneren.apps.thecuteapp.redditapi.things;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One native ad as the ad service gives it: its texts and the urls of its images and links.
 */
public class FacebookNativeAd implements Parcelable {
    /**
     * Every field is a String, so one writeStringArray call can hold the whole ad; a new field has
     * to be added to the constructor, the array and the index list together.
     */
    private final String id, title, body, callToAction, imageUrl, iconUrl, adChoicesIconUrl, adChoicesLinkUrl;

    public FacebookNativeAd(String id, String title, String body, String callToAction, String imageUrl,
                            String iconUrl, String adChoicesIconUrl, String adChoicesLinkUrl) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.adChoicesIconUrl = adChoicesIconUrl;
        this.adChoicesLinkUrl = adChoicesLinkUrl;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public String getImageUrl() { return imageUrl; }
    public String getIconUrl() { return iconUrl; }
    public String getAdChoicesIconUrl() { return adChoicesIconUrl; }
    public String getAdChoicesLinkUrl() { return adChoicesLinkUrl; }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, title, body, callToAction, imageUrl, iconUrl, adChoicesIconUrl,
        // adChoicesLinkUrl. It matches the constructor's parameters, and createFromParcel relies
        // on it.
        dest.writeStringArray(new String[]{id, title, body, callToAction, imageUrl, iconUrl,
                adChoicesIconUrl, adChoicesLinkUrl});
    }

    public static final Creator<FacebookNativeAd> CREATOR = new Creator<FacebookNativeAd>() {
        @Override
        public FacebookNativeAd createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            // v[0] is id and v[7] is adChoicesLinkUrl; swapping two entries here or in
            // writeToParcel silently swaps those two fields.
            return new FacebookNativeAd(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
        }

        @Override
        public FacebookNativeAd[] newArray(int size) {
            // Required by Creator so that arrays of ads can be unparcelled; the entries start as
            // null.
            return new FacebookNativeAd[size];
        }
    };
}
