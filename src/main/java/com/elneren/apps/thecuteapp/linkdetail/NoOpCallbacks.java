/*
 * Do-nothing NativeAdCallbacks that NativeAdFragment uses while no host activity is attached.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

import java.util.List;

final class NoOpCallbacks implements NativeAdCallbacks {
    @Override
    public void registerClickableViews(String adId, View card, List clickables) { }
}
