package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

// SKELETON: to be written (issue 5)
public class MutedVideoView extends SurfaceView {
    final String logTag = "MutedVideoView";
    int currentState = 0;
    int targetState = 0;
    int currentBufferPercentage;
    int videoWidth, videoHeight, surfaceWidth, surfaceHeight, seekWhenPrepared;
    boolean canPause, canSeekBack, canSeekForward;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) { }
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { }
    public void start() { }
    public boolean isPlaying() { return false; }
    public int getCurrentPosition() { return 0; }
    public void seekTo(int msec) { }
    void openVideo() { }
    public void release() { }
    void release(boolean clearTargetState) { }
}
