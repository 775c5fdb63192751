package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;
import android.widget.FrameLayout;

/**
 * a() shows the container. b() sets it to GONE so it takes no layout space.
 */
class AdIconCallback implements com.d.b.m {
        final NativeAdFragment fragment;
        final FrameLayout layout;

    AdIconCallback(NativeAdFragment fragment, FrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void a() {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        layout.setVisibility(View.GONE);
    }
}
