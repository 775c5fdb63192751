package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The progress bar hides on both outcomes. The image stays visible only on a(); b() removes it
 * from the layout.
 */
class AdImageCallback implements com.d.b.m {
            final NativeAdFragment fragment;
            final ImageView imageView;
            final ProgressBar progressBar;

    AdImageCallback(NativeAdFragment fragment, ImageView imageView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void a() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
