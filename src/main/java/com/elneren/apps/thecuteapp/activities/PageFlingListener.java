package com.elneren.apps.thecuteapp.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A mostly horizontal fling turns MainActivity's page: to the left the next, to the right the
 * previous.
 */
class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    PageFlingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        activity.turnPage(velocityX < 0 ? 1 : -1);
        return true;
    }
}
