package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.FrameLayout;

import com.squareup.picasso.Callback;

/**
 * onSuccess() shows the container. onError() sets it to GONE so it takes no layout space.
 */
class AdIconCallback implements Callback {
        final NativeAdFragment fragment;
        final FrameLayout layout;

    AdIconCallback(NativeAdFragment fragment, FrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onSuccess() {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        layout.setVisibility(View.GONE);
    }
}
