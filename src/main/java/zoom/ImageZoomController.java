package zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms an ImageView's image through its image matrix: at scale 1 the image fits the view and is
 * centred; larger scales enlarge it around the focus point.
 */
public class ImageZoomController implements ZoomController, View.OnLayoutChangeListener {
    private final ImageView imageView;
    /** The zoom in view coordinates, applied after fitting the image to the view. */
    private final Matrix zoom = new Matrix();
    private float scale = 1;

    public ImageZoomController(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // A new image or view size comes with a layout pass, which fits the image again.
        imageView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.postConcat(zoom);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public float getMinimumScale() {
        return 1;
    }

    @Override
    public float getMediumScale() {
        return 1.75f;
    }

    @Override
    public float getMaximumScale() {
        return 3;
    }

    /** Changes at once; back at the minimum the image is centred again. */
    @Override
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale <= getMinimumScale()) {
            zoom.reset();
        } else {
            zoom.postScale(scale / this.scale, scale / this.scale, focalX, focalY);
        }
        this.scale = scale;
        applyMatrix();
    }

    @Override
    public OnPhotoTapListener getOnPhotoTapListener() {
        return null;
    }

    @Override
    public OnViewTapListener getOnViewTapListener() {
        return null;
    }
}
