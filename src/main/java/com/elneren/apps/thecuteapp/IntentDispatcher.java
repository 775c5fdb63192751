/*
 * An Activity that takes the URI it was started with, turns it into a web address, opens it in a
 * Custom Tab through BrowserLauncher with a ViewIntentFallback, and finishes itself on every path.
 */
package com.elneren.apps.thecuteapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsIntent;

import com.elneren.apps.thecuteapp.browser.ViewIntentFallback;
import com.elneren.apps.thecuteapp.browser.BrowserLauncher;

public class IntentDispatcher  extends Activity {
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(
                IntentDispatcher.this);
        try {
            Intent intent = getIntent();
            if (intent.getData() != null) {

                String url = intent.getData().toString();

                if (url != null) {
                    url = url.replace("com.elneren.apps.thecuteapp://", "");
                }

                final Uri u = Uri.parse(url);

                if (u.getHost() == null) {
                    // no host in the url, treat it as a reddit.com path, "r/aww" as "/r/aww"
                    url = "https://www.reddit.com" + (url.startsWith("/") ? "" : "/") + url;
                }

                // The tab shows the page title, hides its URL bar on scroll and uses the app's
                // dark primary color for its toolbar.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                builder.enableUrlBarHiding();
                builder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));

                BrowserLauncher.launch(
                        this,
                        builder.build(),
                        Uri.parse(url),
                        new ViewIntentFallback());
            }
            // Finishing here and again in the catch block closes the dispatcher whether or not the
            // intent carried data and whether or not the launch failed.
            IntentDispatcher.this.finish();
        } catch(Exception e) {
            e.printStackTrace();
            IntentDispatcher.this.finish();
        }
    }

}
