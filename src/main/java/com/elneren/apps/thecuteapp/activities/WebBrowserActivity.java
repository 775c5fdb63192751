package com.elneren.apps.thecuteapp.activities;

import android.app.Activity;

// SKELETON: to be written
public class WebBrowserActivity extends Activity {
}
