/*
 * Ties the owning view's video to its surface: creation stores the holder and opens the video, and
 * destruction clears the holder, hides the controller and releases the player. Each size change is
 * recorded, and playback starts once the player exists, the target state is playing and the
 * surface matches the video size.
 */
package com.elneren.apps.thecuteapp.views;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback
{
    final MutedVideoView view;

    VideoSurfaceCallback(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public void surfaceChanged(
            SurfaceHolder holder,
            int format,
            int w,
            int h)
    {
        view.surfaceWidth = w;
        view.surfaceHeight = h;
        // 3 = playing
        boolean isValidState = (view.targetState == 3);
        boolean hasValidSize = (view.videoWidth == w && view.videoHeight == h);
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            // The pending seek is applied before start so playback resumes from that position.
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

    @Override
    public void surfaceCreated(
            SurfaceHolder holder)
    {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceDestroyed(
            SurfaceHolder holder)
    {
        view.surfaceHolder = null;
        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        view.release(true);
    }
}
