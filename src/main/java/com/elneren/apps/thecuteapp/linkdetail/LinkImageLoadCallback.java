/*
 * Picasso callback for the full image that LinkFragment.showImagePreview loads. Either outcome
 * reveals the image view and hides the progress bar. Success hides the load-in-browser button, and
 * failure shows it and wires it to open the post URL.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elneren.apps.thecuteapp.R;
import com.squareup.picasso.Callback;

class LinkImageLoadCallback implements Callback {

    final ImageView image;
    final ProgressBar progressBar;
    final LinkFragment fragment;

    LinkImageLoadCallback(LinkFragment fragment, final ImageView image, final ProgressBar progressBar) {
        this.fragment = fragment;
        this.image = image;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Skipped while the fragment has no root view.
        if (fragment.rootView != null) {
            fragment.rootView.findViewById(R.id.btn_load_in_browser).setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // Exceptions while revealing the fallback button are ignored.
        try {
            image.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (fragment.rootView != null) {
                Button loadInBrowser = (Button) fragment.rootView.findViewById(R.id.btn_load_in_browser);
                loadInBrowser.setVisibility(View.VISIBLE);
                // OpenLinkInBrowserListener reads the fragment and its link through this callback.
                loadInBrowser.setOnClickListener(new OpenLinkInBrowserListener(this));
            }
        } catch (Exception e) {
            //do nothing
        }
    }
}
