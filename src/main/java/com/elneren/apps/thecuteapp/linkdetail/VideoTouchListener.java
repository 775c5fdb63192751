/*
 * Opens the video's URL full screen in ActivityViewImage when a finger lifts, and ignores lifts
 * within a second of the last accepted one.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.elneren.apps.thecuteapp.activities.ActivityViewImage;

class VideoTouchListener implements View.OnTouchListener {

    private long lastClickTime = 0;
    final LinkFragment fragment;
    final String url;

    VideoTouchListener(final LinkFragment fragment, final String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                final Intent intent = new Intent(fragment.getActivity(), ActivityViewImage.class);
                intent.putExtra("url", url);
                fragment.startActivity(intent);
            }

        }
        // Returning true consumes every touch event, down and move included, so the video view
        // does nothing else with them.
        return true;
    }
}
