/*
 * Picasso callback for link image previews: it hides the progress bar once loading ends and makes
 * the image visible on both success and error, so the view stays on screen rather than being
 * removed.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.ProgressBar;

import com.elneren.apps.thecuteapp.views.AspectRatioImageView;
import com.squareup.picasso.Callback;

class ImageShowCallback implements Callback {
    final LinkFragment fragment;
    final AspectRatioImageView imageView;
    final ProgressBar progressBar;

    ImageShowCallback(LinkFragment fragment, AspectRatioImageView imageView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
