/*
 * Opens the fragment's link URL in a Custom Tab with the title shown, URL-bar hiding and the app's
 * dark primary toolbar colour. Without a Custom Tabs provider, it falls back to a plain view
 * intent. Unlike ThrottledOpenLinkListener, every click launches.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.browser.BrowserLauncher;
import com.elneren.apps.thecuteapp.browser.ViewIntentFallback;

class ViewMediaButtonListener implements View.OnClickListener {
    final LinkFragment fragment;

    ViewMediaButtonListener(LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
        customTabsIntentBuilder.setShowTitle(true);
        customTabsIntentBuilder.enableUrlBarHiding();
        customTabsIntentBuilder.setToolbarColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
        // The URL is read from fragment.link at click time.
        BrowserLauncher.launch(fragment.getActivity(), customTabsIntent, Uri.parse(fragment.link.getUrl()), new ViewIntentFallback());
    }
}
