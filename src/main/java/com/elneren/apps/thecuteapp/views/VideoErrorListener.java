/*
 * Logs each MediaPlayer error code pair under the view's log tag and sets the view's current and
 * target states to the error state. It then hides the controller and forwards the error to the
 * view's own error listener.
 */
package com.elneren.apps.thecuteapp.views;

import android.media.MediaPlayer;
import android.util.Log;

class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    final MutedVideoView view;

    VideoErrorListener(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public boolean onError(
            MediaPlayer mp,
            int framework_err,
            int impl_err)
    {
        Log.d(view.logTag, "Error: " + framework_err + "," + impl_err);
        // -1 = error
        view.currentState = -1;
        view.targetState = -1;
        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        if (view.onErrorListener != null) {
            if (view.onErrorListener.onError(view.mediaPlayer, framework_err, impl_err)) {
            }
        }

        // Returning true reports the error as handled whatever the client returns, so MediaPlayer
        // does not also call the completion listener.
        return true;
    }
}
