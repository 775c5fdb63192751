/*
 * Reads the installed package's version code and name into static fields when an instance is
 * constructed, and compares that code with the last one saved in AppPrefs.
 */
package com.elneren.apps.thecuteapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {
    private static String STORE_AMAZON = "AMAZON";
    private static String STORE_GOOGLE_PLAY = "GOOGLE_PLAY";
    private static boolean updateCheckEnabled = true;
    private static int versionCode;
    private static String versionName;

    public AppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);

            // The fields are static, so this sets them for every static getter; before any
            // construction they read 0 and null.
            this.versionCode = info.versionCode;
            this.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getStoreName() {
        return STORE_GOOGLE_PLAY;
    }

    public static boolean isUpdated(Context context) {
        // Example: an installed code of 42 against a stored 41 gives true; equal codes give false.
        return versionCode > AppPrefs.getLastVersionCode(context);
    }
}
