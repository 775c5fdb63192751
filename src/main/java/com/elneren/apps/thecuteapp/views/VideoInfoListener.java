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
            int arg1,
            int arg2)
    {

        // The client's result is ignored; the info is always reported as handled.
        if (view.onInfoListener != null) {
            view.onInfoListener.onInfo(mp, arg1, arg2);
        }

        return true;
    }
}
