/*
 * A Picasso target for LinkFragment that hands each loaded bitmap to PhotoSaver on a new thread,
 * keeping the saving work off the main thread, where Picasso delivers targets.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class SavePhotoTarget implements Target {

    final LinkFragment fragment;

    SavePhotoTarget(final LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // handle the loaded bitmap on a background thread
        new Thread(new PhotoSaver(this, bitmap)).start();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
