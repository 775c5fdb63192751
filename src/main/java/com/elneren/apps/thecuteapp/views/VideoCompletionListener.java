/*
 * When playback ends, sets the owning MutedVideoView's current and target states to completed and
 * hides its media controller. It then forwards the event to the view's own completion listener,
 * passing the view's mediaPlayer.
 */
package com.elneren.apps.thecuteapp.views;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MutedVideoView view;

    VideoCompletionListener(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public void onCompletion(
            MediaPlayer mp)
    {
        // 5 = playback completed
        view.currentState = 5;
        view.targetState = 5;
        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        if (view.onCompletionListener != null) {
            view.onCompletionListener.onCompletion(view.mediaPlayer);
        }
    }
}
