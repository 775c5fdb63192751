/*
 * Once the player is prepared, marks the owning MutedVideoView prepared, enables pausing and
 * seeking, notifies the client and controller, and records the video size. It then applies any
 * pending seek. Playback starts only when the target state is playing and either the surface
 * already matches the video size or the video has no size; otherwise
 * VideoSurfaceCallback.surfaceChanged starts it once the surface reaches that size.
 */
package com.elneren.apps.thecuteapp.views;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final MutedVideoView view;

    VideoPreparedListener(
            MutedVideoView view)
    {
        this.view = view;
    }

    @Override
    public void onPrepared(
            MediaPlayer mp)
    {
        // 2 = prepared
        view.currentState = 2;
        view.canPause = view.canSeekBack = view.canSeekForward = true;
        if (view.onPreparedListener != null) {
            view.onPreparedListener.onPrepared(view.mediaPlayer);
        }
        if (view.mediaController != null) {
            view.mediaController.setEnabled(true);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        int seekToPosition = view.seekWhenPrepared;
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            if (view.surfaceWidth == view.videoWidth && view.surfaceHeight == view.videoHeight){
                // 3 = playing
                if (view.targetState == 3) {
                    view.start();
                    if (view.mediaController != null) {
                        view.mediaController.show();
                    }
                } else if (!view.isPlaying() &&
                        (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
                    if (view.mediaController != null) {
                        view.mediaController.show(0);
                    }
                }
            }
        } else {
            if (view.targetState == 3) {
                view.start();
            }
        }
    }
}
