package com.elneren.apps.thecuteapp.activities;

import android.os.AsyncTask;

import com.elneren.apps.thecuteapp.AppPrefs;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.redditapi.Json;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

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
            org.a.a.c_2 listing = (org.a.a.c_2) Json.get("http://www.reddit.com/r/"
                    + activity.getString(R.string.subreddit) + "/"
                    + AppPrefs.getSortOrder(activity, "SORT_POSTS") + ".json?t="
                    + AppPrefs.getSortOrder(activity, "SORT_POSTS_TIMESPAN"));
            org.a.a.a_2 children = (org.a.a.a_2) ((org.a.a.c_2) listing.get("data")).get("children");
            for (Object child : children) {
                links.add(new Link((org.a.a.c_2) ((org.a.a.c_2) child).get("data")));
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
