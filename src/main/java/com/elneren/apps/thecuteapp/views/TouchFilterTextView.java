/*
 * A TextView whose onTouchEvent reports an event as handled only through its touched flag, and
 * only while touchEnabled is true.
 */
package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TouchFilterTextView
        extends TextView
{

    public TouchFilterTextView(
            Context context)
    {
        super(context);
    }

    public TouchFilterTextView(
            Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TouchFilterTextView(
            Context context,
            AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(
            MotionEvent event)
    {
        // touched is cleared before super handles the event, so the result reflects only this
        // event; super's own return value is discarded.
        touched = false;
        super.onTouchEvent(event);
        return touchEnabled ? touched : false;
    }

    boolean touched;

    boolean touchEnabled = true;
}
