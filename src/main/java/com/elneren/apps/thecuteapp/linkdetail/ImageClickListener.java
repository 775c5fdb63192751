/*
 * Opens the tapped image full screen in ActivityViewImage, with its URL under the extra key "url",
 * at most once per second.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.content.Intent;
import android.view.View;

import com.elneren.apps.thecuteapp.activities.ActivityViewImage;

class ImageClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    final LinkFragment fragment;
    final String url;

    ImageClickListener(final LinkFragment fragment, final String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Only accepted taps reset lastClickTime. Taps at 5000, 5600 and 6100 ms open, are
        // skipped, then open again, since 6100 minus 5000 exceeds 1000.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            final Intent intent = new Intent(fragment.getActivity(), ActivityViewImage.class);
            intent.putExtra("url", url);
            fragment.startActivity(intent);
        }
    }
}
