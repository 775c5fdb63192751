/*
 * Click handler for the ad-choices icon and text of NativeAdFragment. It opens the ad's ad-choices
 * link in a Custom Tab with the title shown, URL-bar hiding and the app's dark primary toolbar
 * colour, and falls back to a view intent.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.browser.BrowserLauncher;
import com.elneren.apps.thecuteapp.browser.ViewIntentFallback;

class AdChoicesClickListener implements View.OnClickListener {
    final NativeAdFragment fragment;

    AdChoicesClickListener(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
        customTabsIntentBuilder.setShowTitle(true);
        customTabsIntentBuilder.enableUrlBarHiding();
        customTabsIntentBuilder.setToolbarColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
        // fragment.ad is read at click time, so it must already have been set in onCreate, and
        // getActivity() returns null if the fragment has been detached.
        BrowserLauncher.launch(fragment.getActivity(), customTabsIntent, Uri.parse(fragment.ad.getAdChoicesLinkUrl()), new ViewIntentFallback());
    }
}
