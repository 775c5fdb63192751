package com.elneren.apps.thecuteapp.dialog;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels for the screen's density.
 */
public class DensityUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
