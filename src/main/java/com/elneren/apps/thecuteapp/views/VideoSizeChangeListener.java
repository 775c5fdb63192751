/*
 * Re-reads the dimensions from the player rather than the callback arguments, fixes the surface
 * buffer to them and requests a new layout. Zero dimensions, which the player reports while the
 * size is unknown, are ignored.
 */
package com.elneren.apps.thecuteapp.views;

import android.media.MediaPlayer;

class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener
{
    final MutedVideoView view;

    VideoSizeChangeListener(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(
            MediaPlayer mp,
            int width,
            int height)
    {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0)
        {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
        }
    }
}
