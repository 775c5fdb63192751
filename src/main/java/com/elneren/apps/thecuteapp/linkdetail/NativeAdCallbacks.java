package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

import java.util.List;

/**
 * Implemented by NativeAdFragment's host activity. card is the ad's container view.
 */
public interface NativeAdCallbacks {
    void registerClickableViews(String adId, View card, List clickables);
}
