/*
 * On each reported change in video size, hides the prepared listener's progress bar, redraws the
 * fragment's video view and calls start on the player again.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.media.MediaPlayer;
import android.view.View;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoPreparedListener parent;

    VideoSizeChangedListener(final VideoPreparedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        parent.progressBar.setVisibility(View.GONE);
        parent.fragment.videoView.invalidate();
        mp.start();
    }
}
