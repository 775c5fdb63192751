/*
 * Opens the link URL in a Custom Tab, ignoring any click that arrives within one second of the
 * last accepted one, so a double tap does not launch two tabs.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.browser.BrowserLauncher;
import com.elneren.apps.thecuteapp.browser.ViewIntentFallback;

class ThrottledOpenLinkListener implements View.OnClickListener {
    /**
     * Starting at 0 lets the first click through, since the current time is far more than 1000 ms
     * past the epoch.
     */
    private long lastClickMillis;
    final LinkFragment fragment;

    ThrottledOpenLinkListener(LinkFragment fragment) {
        this.fragment = fragment;
        this.lastClickMillis = 0;
    }

    @Override
    public void onClick(View v) {
        // The check is strictly greater: if a click is accepted at t=5000, clicks up to t=6000 are
        // ignored and t=6001 is accepted. The timestamp is updated before the launch, so a launch
        // that throws still starts a new interval.
        if ((System.currentTimeMillis() - lastClickMillis) > 1000) {
            lastClickMillis = System.currentTimeMillis();
            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            customTabsIntentBuilder.setShowTitle(true);
            customTabsIntentBuilder.enableUrlBarHiding();
            customTabsIntentBuilder.setToolbarColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
            BrowserLauncher.launch(fragment.getActivity(), customTabsIntent, Uri.parse(fragment.link.getUrl()), new ViewIntentFallback());
        }
    }
}
