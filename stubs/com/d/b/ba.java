// Stand-in for the image loader's request: hands on to Picasso 2.5.2's RequestCreator.
package com.d.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ba {
    /** Picasso holds targets weakly: these stay reachable until their load ends. */
    private static final Set<Target> pending = Collections.synchronizedSet(new HashSet<Target>());
    private final RequestCreator request;

    ba(RequestCreator request) {
        this.request = request;
    }

    /** Resize; a 0 keeps the aspect ratio. */
    public ba a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    /** Fit the image to its view. */
    public ba b() {
        request.fit();
        return this;
    }

    /** Centre-crop. */
    public ba d() {
        request.centerCrop();
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }

    public void a(ImageView view, final m callback) {
        request.into(view, new Callback() {
            @Override
            public void onSuccess() {
                callback.a();
            }

            @Override
            public void onError() {
                callback.b();
            }
        });
    }

    public void a(final bi target) {
        Target adapter = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                target.a(bitmap, aq.valueOf(from.name()));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                target.a(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.b(placeHolderDrawable);
            }
        };
        pending.add(adapter);
        request.into(adapter);
    }
}
