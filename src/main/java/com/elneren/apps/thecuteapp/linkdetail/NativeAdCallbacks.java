package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

import java.util.List;

/**
 * Implemented by NativeAdFragment's host activity. The tag receives the ad id and card is the ad's
 * container view.
 */
public interface NativeAdCallbacks {
    void registerClickableViews(String tag, View card, List clickables);
}
