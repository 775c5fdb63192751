/*
 * Static helpers that read and write single values in the app's default SharedPreferences: the
 * last version code run, three sort-order settings, an exit prompt flag and two rate-app prompt
 * values. Each getter falls back to a fixed default when its key was never written. Each setter
 * writes one key through an editor and returns the result of commit(), which writes synchronously
 * and reports whether the value was persisted. No state is kept in the class, so every call
 * fetches the preferences again from the given context.
 */
package com.elneren.apps.thecuteapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    // last version code
    public static int getLastVersionCode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when nothing was stored, so on a first run any positive installed version
        // code makes AppVersion.isUpdated return true.
        return sharedPreferences.getInt("LAST_VERSION_CODE_RUN", 0);
    }
    public static boolean setLastVersionCode(Context context, int version_code) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("LAST_VERSION_CODE_RUN", version_code);
        return editor.commit();
    }

    // sort orders
    public static String getSortOrder(Context context, String preference) {
        // Stays empty for any name other than the three sort keys, and that empty string is then
        // returned.
        String sort = "";

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Each sort key has its own default: "hot" for posts, "day" for the posts timespan and
            // "confidence" for comments.
            if (preference.equals("SORT_POSTS")) {
                sort = sharedPreferences.getString(preference, "hot");
            } else if (preference.equals("SORT_POSTS_TIMESPAN")) {
                sort = sharedPreferences.getString(preference, "day");
            } else if (preference.equals("SORT_COMMENTS")) {
                sort = sharedPreferences.getString(preference, "confidence");
            }
        } catch (NullPointerException e) {
            if (preference.equals("SORT_POSTS")) {
                sort = "hot";
            } else if (preference.equals("SORT_POSTS_TIMESPAN")) {
                sort = "day";
            } else if (preference.equals("SORT_COMMENTS")) {
                sort = "confidence";
            }
        }

        return sort;
    }
    public static boolean setSortOrder(Context context, String preference, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only the three sort keys are written; any other name leaves the editor empty, and
        // commit() still runs and its result is returned.
        if (preference.equals("SORT_POSTS")) {
            editor.putString(preference, value);
        } else if (preference.equals("SORT_POSTS_TIMESPAN")) {
            editor.putString(preference, value);
        } else if (preference.equals("SORT_COMMENTS")) {
            editor.putString(preference, value);
        }

        return editor.commit();
    }
    public static boolean clearSortOrders(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing the keys makes later getSortOrder calls fall back to their defaults.
        editor.remove("SORT_POSTS");
        editor.remove("SORT_POSTS_TIMESPAN");
        editor.remove("SORT_COMMENTS");
        return editor.commit();
    }

    public static boolean getExitAppPrompt(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the prompt stays on until a false value is stored.
        return sharedPreferences.getBoolean("exit_app_prompt", true);
    }
    public static boolean setExitAppPrompt(Context context, boolean show) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("exit_app_prompt", show);
        return editor.commit();
    }

    // prompt to rate app
    public static boolean getAllowRateAppPrompt(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Also defaults to true when never set.
        return sharedPreferences.getBoolean("allow_rate_app_prompt", true);
    }
    public static boolean setAllowRateAppPrompt(Context context, boolean show) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("allow_rate_app_prompt", show);
        return editor.commit();
    }
    public static long getRateAppPrompt(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no value has been stored.
        return sharedPreferences.getLong("rate_app_prompt", 0);
    }
    public static boolean setRateAppPrompt(Context context, long val) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("rate_app_prompt", val);
        return editor.commit();
    }
}
