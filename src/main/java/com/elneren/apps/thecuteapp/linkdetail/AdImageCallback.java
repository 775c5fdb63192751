package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * The progress bar hides on both outcomes. The image stays visible only on onSuccess(); onError()
 * removes it from the layout.
 */
class AdImageCallback implements Callback {
            final NativeAdFragment fragment;
            final ImageView imageView;
            final ProgressBar progressBar;

    AdImageCallback(NativeAdFragment fragment, ImageView imageView, ProgressBar progressBar) {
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
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
