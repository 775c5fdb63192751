/*
 * Loops the fragment's video: on completion, the video view takes focus and starts playing again.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final LinkFragment fragment;

    VideoCompletionListener(final LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        fragment.videoView.requestFocus();
        fragment.videoView.start();
    }
}
