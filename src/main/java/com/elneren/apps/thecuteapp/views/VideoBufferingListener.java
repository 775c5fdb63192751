/*
 * Copies each MediaPlayer buffering update, the percentage of the stream buffered so far, into the
 * owning MutedVideoView's currentBufferPercentage.
 */
package com.elneren.apps.thecuteapp.views;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    final MutedVideoView view;

    VideoBufferingListener(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(
            MediaPlayer mp,
            int percent)
    {
        view.currentBufferPercentage = percent;
    }
}
