/*
 * Robolectric tests of IntentDispatcher. The dispatcher is launched with a VIEW intent for a uri
 * in the app's own scheme, and it must finish and start a VIEW of the matching https reddit url.
 * With no custom tabs browser installed, that intent names no package. When one package both
 * handles http VIEW intents and offers the CustomTabsService action, the intent targets that
 * package and carries colorPrimaryDark as the toolbar colour.
 */
package com.elneren.apps.thecuteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class IntentDispatcherTest {
    private static Intent dispatch(String uri) {
        // create() runs only onCreate, so the dispatcher must both start its target and finish
        // within it.
        Activity a = Robolectric.buildActivity(IntentDispatcher.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().get();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void appSchemeUrisOpenInTheBrowserFallback() {
        // Three forms must give the same result: an empty authority with the path after "///", "r"
        // parsed as the host, and a full https url placed after the scheme, which keeps its own
        // path.
        Intent i = dispatch("com.elneren.apps.thecuteapp:///r/aww");
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.reddit.com/r/aww", i.getDataString());
        assertNull(i.getPackage());
        assertEquals("https://www.reddit.com/r/aww", dispatch("com.elneren.apps.thecuteapp://r/aww").getDataString());
        assertEquals("https://www.reddit.com/r/aww/top",
                dispatch("com.elneren.apps.thecuteapp://https://www.reddit.com/r/aww/top").getDataString());
    }

    @Test
    public void customTabBrowserGetsTheUriWithToolbarColour() {
        // The activity is set up only to reach the shadowed package manager that the dispatcher
        // will query.
        ShadowPackageManager pm = shadowOf(Robolectric.setupActivity(Activity.class).getPackageManager());
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        ComponentName main = new ComponentName("org.browser", "org.browser.Main");
        ComponentName tabs = new ComponentName("org.browser", "org.browser.Tabs");
        pm.addActivityIfNotPresent(main);
        pm.addServiceIfNotPresent(tabs);
        // The browser's activity filter accepts http VIEW intents in the default category, so it
        // counts as a browser.
        pm.addIntentFilterForActivity(main, view);
        // The service sits in the same package as the activity, which lets the dispatcher pair the
        // two by package name.
        pm.addIntentFilterForService(tabs,
                new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        Intent i = dispatch("com.elneren.apps.thecuteapp:///r/aww");
        assertEquals("org.browser", i.getPackage());
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.reddit.com/r/aww", i.getDataString());
        // The default of 0 makes a missing extra fail the test unless the colour itself were 0.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorPrimaryDark),
                i.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }
}
