/*
 * Plays a video in a SurfaceView through a MediaPlayer whose volume is set to zero. setVideoURI
 * stores the uri and calls openVideo, which builds and asynchronously prepares a player only when
 * both the uri and surfaceHolder are set. start and seekTo act on the player only from state 2 on.
 * Before that they record targetState or seekWhenPrepared instead. The player's listeners are
 * separate classes, each given this view. release drops the player and returns to state 0.
 */
package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A video view whose player plays without sound. States: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 5 completed; from 2 on the player can start, seek and report.
 */
public class MutedVideoView extends SurfaceView {
    final String logTag = "MutedVideoView";
    /**
     * currentState follows the player; targetState is what the caller asked for, with 3 after
     * start(). It survives a reopening and is cleared only by release().
     */
    int currentState = 0;
    int targetState = 0;
    int currentBufferPercentage;
    int videoWidth, videoHeight, surfaceWidth, surfaceHeight, seekWhenPrepared;
    boolean canPause, canSeekBack, canSeekForward;
    Uri uri;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback object gets this view; openVideo does nothing until surfaceHolder is
        // non-null.
        getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize offers the video's own size only when the spec is UNSPECIFIED; otherwise
        // it takes the spec's size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // One side shrinks so that the video keeps its aspect ratio.
        if (videoWidth > 0 && videoHeight > 0) {
            // Comparing cross-products avoids float division. For a 1920×1080 video in a 1080×1920
            // space, 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Clears any seek still pending for the previous video.
        seekWhenPrepared = 0;
        openVideo();
        // A new video can have a different size, so the view is measured again.
        requestLayout();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    /** Starts now if the player is prepared, else once it is. */
    public void start() {
        // Before preparation only targetState changes; mediaPlayer may still be null here.
        if (currentState >= 2) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    public boolean isPlaying() {
        // Below state 2 the result is false without touching mediaPlayer, which may be null.
        return currentState >= 2 && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return currentState >= 2 ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (currentState >= 2) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // The position is kept for after preparation; a later seekTo or setVideoURI replaces
            // or clears it.
            seekWhenPrepared = msec;
        }
    }

    /** Opens the uri once both it and the surface exist. */
    void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        // Passing false keeps targetState, so a start() requested before this reopening still
        // stands.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
            currentBufferPercentage = 0;
            // Zero on both channels is what makes the video silent.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
            // State 1 is set only when every step above returned without throwing.
            currentState = 1;
        } catch (IOException | IllegalArgumentException e) {
            // A bad uri or data source goes to the same error listener as playback errors;
            // currentState has not reached 1 here.
            new VideoErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void release() {
        release(true);
    }

    void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // Afterwards mediaPlayer is null and currentState is 0, so the state checks above keep
            // the other methods away from it.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }
}
