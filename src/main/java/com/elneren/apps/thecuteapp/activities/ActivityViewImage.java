package com.elneren.apps.thecuteapp.activities;

import android.app.Activity;

// SKELETON: to be written (issue 8)
public class ActivityViewImage extends Activity {
    public static org.a.a.c_2 fetchGfycatJson(String url) {
        return null;
    }
}
