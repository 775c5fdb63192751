package com.elneren.apps.thecuteapp.activities;

import android.os.AsyncTask;

import org.json.simple.JSONObject;

/**
 * Looks up the mp4 of a gfycat page for ActivityViewImage.
 */
class GfycatMp4Task extends AsyncTask<String, Void, String> {
    final ActivityViewImage activity;

    GfycatMp4Task(ActivityViewImage activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... pageUrl) {
        // The name is the page's last path segment, without query or fragment.
        String name = pageUrl[0].replaceFirst("[?#].*", "").replaceFirst(".*/", "");
        JSONObject json = ActivityViewImage.fetchGfycatJson("http://gfycat.com/cajax/get/" + name);
        Object gfyItem = json == null ? null : json.get("gfyItem");
        return gfyItem instanceof JSONObject ? (String) ((JSONObject) gfyItem).get("mp4Url") : null;
    }

    @Override
    protected void onPostExecute(String mp4Url) {
        if (mp4Url != null) {
            activity.playVideo(mp4Url);
        } else {
            activity.onError();
        }
    }
}
