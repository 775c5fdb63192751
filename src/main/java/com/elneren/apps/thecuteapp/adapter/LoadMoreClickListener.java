/*
 * Handles taps on a load-more row: taps within one second of the last accepted one are dropped,
 * and a LoadRepliesTask starts only when the adapter's loadingMore flag is clear, otherwise a wait
 * toast shows.
 */
package com.elneren.apps.thecuteapp.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;

import org.json.simple.JSONArray;

class LoadMoreClickListener implements View.OnClickListener {
    private Comment comment;
    private TextView loadMoreLabel;
    final CommentAdapter adapter;
    private JSONArray children;
    private long lastClickTime;

    public LoadMoreClickListener(CommentAdapter adapter, Comment comment, TextView loadMoreLabel){
        this.adapter = adapter;
        this.lastClickTime = 0;
        this.comment = comment;
        this.loadMoreLabel = loadMoreLabel;

        // The child list is read from the comment's data once, when the row is bound.
        children = (JSONArray)this.comment.getData().get("children");
    }

    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so the first tap always passes.
        if(System.currentTimeMillis() - lastClickTime > 1000) {
            // ignore repeated clicks within a second

            lastClickTime = System.currentTimeMillis();

            if(!adapter.loadingMore) {
                // Setting the flag before execute blocks a second load; LoadRepliesTask clears it
                // when it shows its result.
                adapter.loadingMore = true;
                new LoadRepliesTask(adapter, this.loadMoreLabel, comment, children).execute();
            } else {
                // loading comments, wait
                Toast.makeText(
                        adapter.fragment.getActivity(),
                        adapter.fragment.getActivity().getString(R.string.wait_for_replies_to_load),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
