/*
 * Shows one url full screen, choosing by its lowercased text: gfycat, .gifv and .mp4 urls go to a
 * looping video view, and any other url goes to an image view that Picasso fills and that zooms on
 * double tap. A centered spinner sits above either view until onSuccess hides it, which happens
 * after the image loads or fails, or once the video is prepared. Gfycat page urls without .mp4 are
 * first resolved by GfycatMp4Task, which then calls playVideo or onError.
 */
package com.elneren.apps.thecuteapp.activities;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elneren.apps.thecuteapp.redditapi.Json;
import com.elneren.apps.thecuteapp.views.MutedVideoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import zoom.DoubleTapZoomListener;
import zoom.ImageZoomController;

import org.json.simple.JSONObject;

/**
 * Shows the "url" extra full screen: an image zooms on double tap; .gifv, .mp4 and gfycat links
 * play as muted looping video.
 */
public class ActivityViewImage extends Activity implements View.OnTouchListener, Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Only one of imageView and videoView is created in onCreate, depending on the url; the other
     * stays null.
     */
    ImageView imageView;
    MutedVideoView videoView;
    private GestureDetector gestureDetector;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        // The "url" extra must be present; lowercasing makes the host and extension checks
        // case-insensitive.
        final String lc = url.toLowerCase();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        progressBar = new ProgressBar(this);
        if (lc.contains("gfycat.com") || lc.contains(".gifv") || lc.contains(".mp4")) {
            videoView = new MutedVideoView(this, null);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // A gfycat page url has no direct file, so its mp4 url is looked up off the main
            // thread first.
            if (lc.contains("gfycat.com") && !lc.contains(".mp4")) {
                new GfycatMp4Task(this).execute(url);
            } else {
                // The (?i) flag swaps the first .gifv in any case, so "a.GIFV" plays as "a.mp4";
                // .mp4 urls pass unchanged.
                playVideo(url.replaceFirst("(?i)\\.gifv", ".mp4"));
            }
        } else {
            imageView = new ImageView(this);
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
            // The empty SimpleOnGestureListener only lets the detector run; double taps go to the
            // zoom listener.
            gestureDetector.setOnDoubleTapListener(new DoubleTapZoomListener(new ImageZoomController(imageView)));
            imageView.setOnTouchListener(this);
            root.addView(imageView);
            Picasso.with(this).load(url).into(imageView, this);
        }
        // Added last so the spinner draws above the image or video.
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    /** The JSON object at url, or null when it cannot be loaded or is not an object. */
    public static JSONObject fetchGfycatJson(String url) {
        try {
            Object json = Json.get(url);
            // Any load failure or a non-object result yields null, which GfycatMp4Task treats as
            // an error.
            return json instanceof JSONObject ? (JSONObject) json : null;
        } catch (Exception e) {
            return null;
        }
    }

    void playVideo(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is taken, so the detector also sees the ups that make a double tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Loading ended. */
    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    /** The image could not be loaded. */
    @Override
    public void onError() {
        onSuccess();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
        onSuccess();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // loop
        videoView.start();
    }
}
