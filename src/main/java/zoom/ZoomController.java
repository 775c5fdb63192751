package zoom;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Scales an ImageView's image; DoubleTapZoomListener drives it.
 */
public interface ZoomController {
    ImageView getImageView();

    /** The displayed image's bounds in view coordinates, or null without an image. */
    RectF getDisplayRect();

    float getScale();

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    /** Scales to scale around the focus point (focalX, focalY). */
    void setScale(float scale, float focalX, float focalY, boolean animate);

    OnPhotoTapListener getOnPhotoTapListener();

    OnViewTapListener getOnViewTapListener();

    interface OnPhotoTapListener {
        /** x and y are 0..1 within the displayed image. */
        void onPhotoTap(ImageView view, float x, float y);
    }

    interface OnViewTapListener {
        void onViewTap(ImageView view, float x, float y);
    }
}
