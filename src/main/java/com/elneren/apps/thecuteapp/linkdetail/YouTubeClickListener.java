/*
 * Opens ActivityYouTube for a link, passing the link's URL as the "url" extra.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.content.Intent;
import android.view.View;

import com.elneren.apps.thecuteapp.activities.ActivityYouTube;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

class YouTubeClickListener implements View.OnClickListener {
    final LinkFragment fragment;
    /**
     * Captured at construction, so the URL sent comes from this link, not from whatever
     * fragment.link holds at click time.
     */
    private Link link;
    public YouTubeClickListener(LinkFragment fragment, Link link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(fragment.getActivity(),
                ActivityYouTube.class);
        myIntent.putExtra("url", link.getUrl());
        // Started through the fragment's activity, which getActivity() returns as null once the
        // fragment is detached.
        fragment.getActivity().startActivity(myIntent);
    }
}
