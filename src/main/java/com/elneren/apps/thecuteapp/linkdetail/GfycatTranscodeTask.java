/*
 * Background task that sends a GIF URL to gfycat's transcode endpoint and, back on the UI thread,
 * plays the returned mp4 in the LinkFragment. If no mp4 URL comes back, it shows the original GIF
 * as a still preview instead. ImageSizeTask starts it once the image's MIME type proves to be
 * image/gif.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.activities.ActivityViewImage;
import com.elneren.apps.thecuteapp.views.AspectRatioImageView;

import org.json.simple.JSONObject;

public class GfycatTranscodeTask extends AsyncTask<Void, Integer, String> {
    private String url;
    private BitmapFactory.Options options;
    final LinkFragment fragment;

    public GfycatTranscodeTask(LinkFragment fragment, final String url, final BitmapFactory.Options options) {
        super();
        this.fragment = fragment;
        this.url = url;
        this.options = options;
    }

    @Override
    protected String doInBackground(Void... params) {

        String mp4Url = null;
        JSONObject json = null;
        try {
            // The source URL is appended to the query string exactly as given.
            json = ActivityViewImage
                    .fetchGfycatJson("http://upload.gfycat.com/transcode?fetchUrl=" + url);

            if (json != null) {
                // A response without mp4Url gives null. Any exception from the fetch or the cast
                // also leaves mp4Url null, which handleMp4Url treats as a failure.
                mp4Url = (String) json.get("mp4Url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mp4Url;
    }

    @Override
    protected void onPostExecute(String result) {
        handleMp4Url(result);
    }

    protected void handleMp4Url(String mp4Url) {
        if (mp4Url != null) {

            fragment.playVideo(mp4Url);
        } else if (fragment.rootView != null) {
            // fall back to trying to load the raw gif url
            final ProgressBar loadingIndicator = (ProgressBar) fragment.rootView
                    .findViewById(R.id.image_progress_bar);
            final AspectRatioImageView imageView = (AspectRatioImageView) fragment.rootView
                    .findViewById(R.id.image);
            fragment.showImagePreview(url, loadingIndicator, imageView);
        }
    }
}
