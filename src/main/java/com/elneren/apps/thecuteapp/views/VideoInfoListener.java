/*
 * Forwards MediaPlayer info events to the owning view's own info listener, if one is set, and
 * always returns true regardless of that listener.
 */
package com.elneren.apps.thecuteapp.views;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener
{
    final MutedVideoView view;

    VideoInfoListener(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public boolean onInfo(
            MediaPlayer mp,
            int what,
            int extra)
    {

        if (view.onInfoListener != null) {
            view.onInfoListener.onInfo(mp, what, extra);
        }

        return true;
    }
}
