/*
 * Picasso callback for the thumbnail that LinkFragment.showLinkPreview loads. Either outcome
 * reveals the image view and hides the progress bar, and the browser button is found through the
 * fragment's root view.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elneren.apps.thecuteapp.R;
import com.squareup.picasso.Callback;

/**
 * Finishes the link preview after a thumbnail load. onSuccess() hides the open-in-browser button,
 * and onError() shows it so the link can still be opened.
 */
class ImageLoadCallback implements Callback {

    final ImageView image;
    final ProgressBar progressBar;
    final LinkFragment fragment;

    ImageLoadCallback(final LinkFragment fragment, final ImageView image,
                      final ProgressBar progressBar) {
        this.fragment = fragment;
        this.image = image;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The button lookup is skipped while the fragment has no root view.
        if (fragment.rootView != null) {
            fragment.rootView.findViewById(R.id.btn_load_in_browser).setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // Any exception while showing the fallback button is ignored, and the views stay as far as
        // they got.
        try {
            image.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (fragment.rootView != null) {
                Button loadInBrowser = (Button) fragment.rootView.findViewById(R.id.btn_load_in_browser);
                loadInBrowser.setVisibility(View.VISIBLE);
                // The listener gets this callback and reaches the fragment and its post URL
                // through it.
                loadInBrowser.setOnClickListener(new OpenImageInBrowserListener(this));
            }
        } catch (Exception e) {
            //do nothing
        }
    }

}
