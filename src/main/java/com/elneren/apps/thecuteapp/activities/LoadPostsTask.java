package com.elneren.apps.thecuteapp.activities;

import android.os.AsyncTask;

import com.elneren.apps.thecuteapp.AppPrefs;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.redditapi.Json;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subreddit's listing in the sort order and timespan from AppPrefs and hands its links
 * to MainActivity. After a failed load the links read so far are shown, often none.
 */
class LoadPostsTask extends AsyncTask<Void, Integer, List<Link>> {
    final MainActivity activity;

    LoadPostsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Link> doInBackground(Void... params) {
        List<Link> links = new ArrayList<>();
        try {
            JSONObject listing = (JSONObject) Json.get("http://www.reddit.com/r/"
                    + activity.getString(R.string.subreddit) + "/"
                    + AppPrefs.getSortOrder(activity, "SORT_POSTS") + ".json?t="
                    + AppPrefs.getSortOrder(activity, "SORT_POSTS_TIMESPAN"));
            JSONArray children = (JSONArray) ((JSONObject) listing.get("data")).get("children");
            for (Object child : children) {
                links.add(new Link((JSONObject) ((JSONObject) child).get("data")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return links;
    }

    @Override
    protected void onPostExecute(List<Link> links) {
        if (!activity.isDestroyed()) {
            activity.showLinks(links);
        }
    }
}
