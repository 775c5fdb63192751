// Stand-in for the image loader's bitmap target (the loader hands on to Picasso 2.5.2).
package com.d.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface bi {
    /** The bitmap was loaded. */
    void a(Bitmap bitmap, aq from);

    /** Loading failed. */
    void a(Drawable errorDrawable);

    /** Loading is about to start. */
    void b(Drawable placeHolderDrawable);
}
