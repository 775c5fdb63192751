/*
 * Decides how a linked image is shown. doInBackground downloads only enough of the image to read
 * its dimensions and MIME type. Back on the UI thread, a GIF goes to GfycatTranscodeTask to be
 * turned into video, while any other type, or a failed probe, goes straight to the fragment's
 * still image preview.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.views.AspectRatioImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/*
            AsyncTask to fetch options containing the size of the image,
            as well as its mimetype. This lets us determine if it should be
            handled as an animated gif.
         */
public class ImageSizeTask extends AsyncTask<Void, Integer, BitmapFactory.Options> {
    private String url;
    final LinkFragment fragment;

    public ImageSizeTask(LinkFragment fragment, final String url) {
        super();
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected BitmapFactory.Options doInBackground(Void... params) {
        try {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, decodeStream fills outWidth, outHeight and outMimeType
                // without allocating pixels and returns null, which is why its return value is
                // ignored.
                options.inJustDecodeBounds = true;
                // try-with-resources closes the stream even if decoding throws.
                try (InputStream in = new URL(url).openStream()) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                return options;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; null options send onImageBoundsLoaded to the preview
        // branch.
        return null;
    }

    @Override
    protected void onPostExecute(BitmapFactory.Options options) {
        onImageBoundsLoaded(options);
    }

    protected void onImageBoundsLoaded(final BitmapFactory.Options options) {

        // The comparison ignores case, so "IMAGE/GIF" also counts as a GIF. When the decoder
        // cannot identify the stream, outMimeType stays null and the image goes to the preview
        // branch.
        if ((options != null) && (options.outMimeType != null)
                && options.outMimeType.equalsIgnoreCase("image/gif")) {
            new GfycatTranscodeTask(fragment, url, options).execute();
        } else if (fragment.rootView != null) {
            final ProgressBar loadingIndicator = (ProgressBar) fragment.rootView
                    .findViewById(R.id.image_progress_bar);
            final AspectRatioImageView imageView = (AspectRatioImageView) fragment.rootView
                    .findViewById(R.id.image);
            fragment.showImagePreview(url, loadingIndicator, imageView);
        }
    }
}
