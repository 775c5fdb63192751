package com.elneren.apps.thecuteapp.linkdetail;

import android.net.Uri;
import android.support.a.d_2;
import android.support.a.f;
import android.view.View;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.browser.BrowserLauncher;
import com.elneren.apps.thecuteapp.browser.ViewIntentFallback;

/**
 * Used by both the AdChoices icon and its text. fragment.ad must be loaded by the time of the
 * click.
 */
class AdChoicesClickListener implements View.OnClickListener {
    final NativeAdFragment fragment;

    AdChoicesClickListener(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        f customTabsIntentBuilder = new f();
        customTabsIntentBuilder.a(true);
        customTabsIntentBuilder.a();
        customTabsIntentBuilder.a(fragment.getResources().getColor(R.color.colorPrimaryDark));
        d_2 customTabsIntent = customTabsIntentBuilder.b();
        BrowserLauncher.launch(fragment.getActivity(), customTabsIntent, Uri.parse(fragment.ad.getAdChoicesLinkUrl()), new ViewIntentFallback());
    }
}
