package com.elneren.apps.thecuteapp.activities;

import android.app.Activity;

// SKELETON: to be written
public class MainActivity extends Activity implements com.elneren.apps.thecuteapp.linkdetail.NativeAdCallbacks {
    public void registerClickableViews(String tag, android.view.View card, java.util.List clickables) { }
}
