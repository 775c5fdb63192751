/*
 * Measures an ImageView so that it takes the full offered width and a height derived from its
 * drawable's intrinsic aspect ratio, capped by maxHeight. Without a drawable of known size it
 * measures as a plain ImageView.
 */
package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in its image's aspect ratio.
 */
public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // A drawable without an intrinsic size reports a value of zero or less; this check also
        // prevents a division by zero below.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 1080 and an 800×600 image the height is 1080*600/800 = 810; integer
        // division rounds down.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        if (getMaxHeight() > 0 && height > getMaxHeight()) {
            // Once capped, only the height shrinks and the width stays, so the view no longer
            // matches the image's ratio.
            height = getMaxHeight();
        }
        setMeasuredDimension(width, height);
    }
}
