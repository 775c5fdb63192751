/*
 * Opens the post URL in a Custom Tab that shows the page title, hides the URL bar on scroll and
 * uses a colorPrimaryDark toolbar. It reaches the fragment through the LinkImageLoadCallback that
 * created it, and BrowserLauncher receives a ViewIntentFallback along with the tab intent.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.browser.BrowserLauncher;
import com.elneren.apps.thecuteapp.browser.ViewIntentFallback;

class OpenLinkInBrowserListener implements View.OnClickListener {

    final LinkImageLoadCallback callback;

    OpenLinkInBrowserListener(final LinkImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
        builder.setToolbarColor(callback.fragment.getResources().getColor(R.color.colorPrimaryDark));
        final CustomTabsIntent viewIntent = builder.build();
        BrowserLauncher.launch(callback.fragment.getActivity(), viewIntent,
                Uri.parse(callback.fragment.link.getUrl()),
                new ViewIntentFallback());
    }

}
