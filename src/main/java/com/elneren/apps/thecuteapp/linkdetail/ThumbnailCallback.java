package com.elneren.apps.thecuteapp.linkdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.d.b.aq;
import com.d.b.bi;

class ThumbnailCallback implements bi {

    final LinkFragment fragment;

    ThumbnailCallback(final LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Bitmap bitmap, aq from) {
        // handle the loaded bitmap on a background thread
        Thread saveThread = new Thread(new PhotoSaver(this, bitmap));
        saveThread.start();
    }

    @Override
    public void a(Drawable errorDrawable) {

    }

    @Override
    public void b(Drawable placeHolderDrawable) {

    }
}
