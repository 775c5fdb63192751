/*
 * Runs when the fragment's video is prepared: it starts playback, registers the size-change
 * listener and hides the progress bar.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final LinkFragment fragment;
    final ProgressBar progressBar;

    VideoPreparedListener(final LinkFragment fragment, final ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // remove preview (blank background) after playback has loaded
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17, just above Jelly Bean. Newer
            // devices therefore clear the background on the first frame, and older ones clear it
            // right away.
            mp.setOnInfoListener(new VideoInfoListener(this));
        } else {
            fragment.videoView.setBackground(null);
        }
        mp.start();

        mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));

        // hide the progress bar after all media init complete
        progressBar.setVisibility(View.GONE);
    }
}
