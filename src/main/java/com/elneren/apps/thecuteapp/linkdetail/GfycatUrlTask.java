/*
 * Background task that takes a gfycat page URL and uses its last path segment as the token. It
 * fetches that item's JSON, pulls out the mp4 URL and plays it in the LinkFragment on the UI
 * thread. If any step fails, the result is null and the screen is left unchanged.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.os.AsyncTask;

import com.elneren.apps.thecuteapp.activities.ActivityViewImage;

import org.json.simple.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
      AsyncTask to fetch the url of the mp4 version of a gfycat video,
      given its page on gfycat.com.
    */
public class GfycatUrlTask extends AsyncTask<Void, Integer, String> {
    private String pageUrl;
    final LinkFragment fragment;

    public GfycatUrlTask(LinkFragment fragment, final String pageUrl) {
        super();
        this.fragment = fragment;
        this.pageUrl = pageUrl;
    }

    @Override
    protected String doInBackground(Void... params) {
        String mp4Url = null;
        try {
            Pattern gfycatLinkPattern = Pattern.compile(".*/(.*).*");
            Matcher matcher = gfycatLinkPattern.matcher(pageUrl);
            if (matcher.matches()) {
                String token = matcher.group(1);
                if (token != null) {
                    JSONObject json = ActivityViewImage
                            .fetchGfycatJson("http://gfycat.com/cajax/get/" + token);

                    if (json != null) {
                        // If the JSON has no gfyItem, gfyItem is null and the next line throws.
                        // The catch below turns that into a null result.
                        JSONObject gfyItem = (JSONObject) json.get("gfyItem");
                        mp4Url = (String) gfyItem.get("mp4Url");
                    }
                }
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
        // A null mp4 URL changes nothing on screen; unlike GfycatTranscodeTask, this task has no
        // image fallback.
        if (mp4Url != null) {
            fragment.playVideo(mp4Url);
        }
    }
}
