/*
 * Covers how LinkHandler.open routes each kind of link, reading the result from the activity it
 * started or the dialog it showed. Image links open ActivityViewImage, and gfycat links do too
 * while the use_gfycat_service pref is on. With that pref off, gfycat links open
 * WebBrowserActivity, and so do gifv links. Video links open ActivityYouTube, store links get a
 * plain ACTION_VIEW, and other web links are rewritten into the app's own scheme. Links without a
 * host raise a prompt to use another app; its title and buttons depend on whether that package is
 * installed and whether a store activity resolves.
 */
package com.elneren.apps.thecuteapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.activities.ActivityViewImage;
import com.elneren.apps.thecuteapp.activities.ActivityYouTube;
import com.elneren.apps.thecuteapp.activities.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkHandlerTest {
    /**
     * Each test instance gets one plain activity; every helper starts from it and reads what it
     * started through its shadow.
     */
    final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this open
     * started.
     */
    Intent open(String url) {
        LinkHandler.open(activity, url);
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertOpens(Class<?> activityClass, String url, Intent intent) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    /**
     * Opens the link and checks the latest dialog's title before returning it, so a wrong branch
     * fails here rather than at a button.
     */
    AlertDialog prompt(String url, int title) {
        LinkHandler.open(activity, url);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(title), shadowOf(d).getTitle());
        return d;
    }

    /**
     * Clicks the button, runs the posted work, and returns the data URI of the activity the click
     * started.
     */
    String click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void imageLinksOpenTheViewerOrWithoutGfycatTheBrowser() {
        assertOpens(ActivityViewImage.class, "http://www.example.com/a.PNG?x=1", open("www.example.com/a.PNG?x=1"));
        assertOpens(ActivityViewImage.class, "http://i.imgur.com/AbCd.jpg", open("http://imgur.com/AbCd"));
        assertOpens(ActivityViewImage.class, "http://gfycat.com/Cat", open("http://gfycat.com/Cat"));
        // commit writes the pref before returning, unlike apply, so the very next open already
        // reads false.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("use_gfycat_service", false).commit();
        Intent browser = open("http://gfycat.com/Cat");
        assertOpens(WebBrowserActivity.class, "http://gfycat.com/Cat", browser);
        // Starting the browser with that same intent shows that its WebView loads the unchanged
        // link.
        ViewGroup content = Robolectric.buildActivity(WebBrowserActivity.class, browser).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("http://gfycat.com/Cat", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        assertOpens(WebBrowserActivity.class, "http://i.imgur.com/a.gifv", open("http://i.imgur.com/a.gifv"));
    }

    @Test
    public void videoStoreAndOtherLinks() {
        assertOpens(ActivityYouTube.class, "https://www.youtube.com/watch?v=x", open("https://www.youtube.com/watch?v=x"));
        Intent store = open("https://play.google.com/store/apps/details?id=x");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=x", store.getDataString());
        assertEquals("com.elneren.apps.thecuteapp://http://www.example.com/x", open("http://www.example.com/x").getDataString());
    }

    @Test
    public void spoilerLinkShowsItsTitleAndMessage() {
        // The spoiler link carries its title and message as query parameters; the idle lets the
        // dialog appear.
        LinkHandler.open(activity, "com.elneren.apps.thecuteapp://spoiler?title=T&message=M");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T", shadowOf(d).getTitle());
        assertEquals("M", shadowOf(d).getMessage());
    }

    @Test
    public void hostlessLinksPromptForTheOtherApp() {
        int title = R.string.download_now_for_reddit_prompt_title;
        assertEquals("market://details?id=com.elneren.apps.reddit_now",
                click(prompt("/r/aww", title), AlertDialog.BUTTON_POSITIVE));
        // With checkActivities on, the market intent resolves to nothing, and the positive button
        // must still close the dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        AlertDialog noStore = prompt("/r/aww", title);
        noStore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noStore.isShowing());
        shadowOf(activity.getApplication()).checkActivities(false);
        // The negative button keeps the path in this app by prefixing the app's own scheme to it.
        assertEquals("com.elneren.apps.thecuteapp:///r/aww", click(prompt("/r/aww", title), AlertDialog.BUTTON_NEGATIVE));
        // Once the other package is installed, the prompt switches to the external-app title, and
        // its positive button opens the path in that app's scheme.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.elneren.apps.reddit_now";
        shadowOf(activity.getPackageManager()).installPackage(info);
        title = R.string.view_reddit_link_in_external_app_title;
        assertEquals("com.elneren.apps.reddit_now:///r/aww", click(prompt("/r/aww", title), AlertDialog.BUTTON_POSITIVE));
        assertEquals("com.elneren.apps.thecuteapp:///r/aww", click(prompt("/r/aww", title), AlertDialog.BUTTON_NEGATIVE));
    }
}
