package com.elneren.apps.thecuteapp.views;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets a TouchFilterTextView consume the touches that land on a link: LinkMovementMethod selects
 * the link under a touch and clears the selection when there is none.
 */
public class LinkTouchMovementMethod
        extends LinkMovementMethod
{
    @Override
    public boolean onTouchEvent(
            TextView widget,
            Spannable buffer,
            MotionEvent event)
    {
        boolean result = super.onTouchEvent(widget, buffer, event);
        ((TouchFilterTextView) widget).touched = Selection.getSelectionStart(buffer) >= 0;
        return result;
    }
}
