/*
 * Clears the video view's white placeholder background and redraws the view once the player
 * reports the first rendered frame. It returns true only for that event and leaves all others
 * unhandled.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPreparedListener parent;

    VideoInfoListener(final VideoPreparedListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            parent.fragment.videoView.setBackground(null);
            parent.fragment.videoView.invalidate();
            return true;
        }
        return false;
    }
}
