// Stand-in for the image loader the code calls: hands on to Picasso 2.5.2.
package com.d.b;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ak {
    private static ak shared;
    final Picasso picasso;

    private ak(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The shared loader. */
    public static synchronized ak a(Context context) {
        if (shared == null) {
            shared = new ak(Picasso.with(context.getApplicationContext()));
        }
        return shared;
    }

    /** A request for the image at url. */
    public ba a(String url) {
        return new ba(picasso.load(url));
    }
}
