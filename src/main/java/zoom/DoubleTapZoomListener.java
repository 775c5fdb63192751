/*
 * Turns taps on a zoomable image into ZoomController calls. A confirmed single tap goes to the
 * photo tap listener with coordinates relative to the displayed image, or else to the view tap
 * listener with raw coordinates. A double tap steps the scale through medium, maximum and minimum,
 * passing the tap point to setScale. With no controller, taps are ignored and reported unhandled.
 */
package zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DoubleTapZoomListener implements GestureDetector.OnDoubleTapListener {

    private ZoomController controller;

    public DoubleTapZoomListener(ZoomController controller) {
        setZoomController(controller);
    }

    public void setZoomController(ZoomController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        boolean consumed = false;
        if(controller != null) {
            ImageView imageView = controller.getImageView();
            if (controller.getOnPhotoTapListener() != null) {
                RectF rect = controller.getDisplayRect();
                if (rect != null) {
                    float x = event.getX();
                    float y = event.getY();
                    if (rect.contains(x, y)) {
                        consumed = true;
                        // Maps the tap to a fraction of the displayed rect, e.g. left 100, width
                        // 400 and x 300 give (300 - 100) / 400 = 0.5.
                        x = (x - rect.left) / rect.width();
                        y = (y - rect.top) / rect.height();
                        controller.getOnPhotoTapListener().onPhotoTap(imageView, x, y);
                    }
                }
            }
            // The view tap fires when there is no photo listener, no display rect or the tap lies
            // outside it, and it leaves the tap unconsumed.
            if (!consumed && controller.getOnViewTapListener() != null) {
                controller.getOnViewTapListener().onViewTap(imageView, event.getX(), event.getY());
            }
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        boolean consumed = false;
        if(controller != null) {
            try {
                // Set before the scale calls, so the double tap counts as handled even when an
                // ArrayIndexOutOfBoundsException is swallowed below.
                consumed = true;
                float scale = controller.getScale();
                float x = event.getX();
                float y = event.getY();
                // cycle through medium, maximum and minimum scale
                if (scale < controller.getMediumScale()) {
                    controller.setScale(controller.getMediumScale(), x, y, true);
                } else if (scale >= controller.getMediumScale() && scale < controller.getMaximumScale()) {
                    controller.setScale(controller.getMaximumScale(), x, y, true);
                } else {
                    controller.setScale(controller.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // ignored
            }
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent( MotionEvent event) {
        return false;
    }
}
