/*
 * Loads one page of a load-more entry's child comments in the background and splices them into
 * CommentAdapter.comments in place of that entry. The constructor lowers the entry's depth so
 * fetched replies sit at its level. doInBackground takes at most pageSize children and fetches
 * them with the saved comment sort; if children remain, it appends the entry after the results
 * with the rest of its children, its depth restored and a reply count of -1. showReplies then runs
 * on the UI thread, replacing the entry or, on failure, restoring its depth and showing a retry
 * label.
 */
package com.elneren.apps.thecuteapp.adapter;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.AppPrefs;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.redditapi.CommentFetcher;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;

import org.json.simple.JSONArray;

import java.util.ArrayList;
import java.util.List;

class LoadRepliesTask extends AsyncTask<Integer, Integer, List> {
    final CommentAdapter adapter;
    private Comment comment;
    private JSONArray children;
    private JSONArray remainingChildren;
    /**
     * Example: 45 children fetch 20 now and leave 25 on the entry; the next tap fetches 20 more,
     * then the last 5.
     */
    private int pageSize = 20;
    private TextView loadMoreLabel = null;
    private Exception error;

    public LoadRepliesTask(CommentAdapter adapter, TextView loadMoreLabel, Comment comment, JSONArray children) {
        super();

        this.adapter = adapter;
        this.loadMoreLabel = loadMoreLabel;
        this.comment = comment;
        this.children = children;

        // reduce the depth by one to have the comments nested at the current level
        this.comment.setDepth(comment.getDepth() - 1);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before the fetch, so the label can switch to the loading text
        // here.
        SpannableString spannableString = new SpannableString(adapter.fragment.getActivity().getString(R.string.loading));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
        loadMoreLabel.setText(spannableString);
    }

    @Override
    protected void onPostExecute(List result) {
        showReplies(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    protected List doInBackground(Integer... params) {
        List<Comment> newComments = null;

        try {
            newComments = new ArrayList<>();

            // With pageSize children or fewer, one request covers them all and no remainder is
            // kept, so the entry is not re-added.
            if (children.size() > pageSize) {
                remainingChildren = new JSONArray();
                remainingChildren.addAll(children.subList(
                        pageSize, children.size()));

                List<String> firstChildren = children.subList(
                        0, pageSize);
                // Only this task's field is replaced; the comment's data keeps the full array
                // until it is swapped below.
                children = new JSONArray();
                children.addAll(firstChildren);
            }

            List comments = CommentFetcher.fetchMoreChildren(
                    adapter.fragment.getActivity(),
                    adapter.link,
                    children,
                    comment,
                    AppPrefs.getSortOrder(
                    adapter.fragment.getActivity(), "SORT_COMMENTS"));

            newComments.addAll(comments);

            if (remainingChildren != null
                    && remainingChildren.size() > 0) {
                // add the children to the load more comment
                comment.getData().remove("children");
                comment.getData().put("children", remainingChildren);

                // A reply count of -1 makes CommentAdapter show the generic load-more label
                // instead of a count.
                comment.setReplyCount(-1);

                // increase the depth to add the load more indicator
                comment.setDepth(comment.getDepth() + 1);
                // Added last, so the entry follows its fetched replies and the next page continues
                // from there.
                newComments.add(comment);
            }
        } catch(Exception e) {
            error = e;
            e.printStackTrace();

            // A null result tells showReplies that the load failed.
            newComments = null;
        }

        return newComments;
    }

    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    protected void showReplies(List result) {
        if (adapter.fragment.isAdded()) {
            if (result != null && result.size() > 0) {
                if(adapter.collapseThreads) {
                    // collapse all top level comments on the results
                    for(Comment c : (List<Comment>)result) {
                        if(c.getDepth() == 1) {
                            // collapse all items at depth level 1
                            c.toggleCollapsed();
                        }
                    }
                }

                // If indexOf misses, it returns -1 and remove(-1) throws
                // IndexOutOfBoundsException, which is caught, leaving the list unchanged;
                // otherwise an entry at index 7 with 20 results is replaced by rows 7 to 26.
                try {
                    // found new comments, add them to the list
                    int index = adapter.comments.indexOf(comment);

                    // remove the item
                    adapter.comments.remove(index);

                    // add the comments
                    adapter.comments.addAll(index, result);

                    // update the list
                    adapter.notifyDataSetChanged();
                } catch (IndexOutOfBoundsException e) {
                }
            } else {
                // On a null or empty result the entry stays in the list, at its depth again, and
                // its label changes to retry.
                comment.setDepth(comment.getDepth() + 1);
                SpannableString spannableString = new SpannableString(adapter.fragment.getActivity().getString(R.string.comment_load_retry));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
                loadMoreLabel.setText(spannableString);
            }

            // Clearing the flag lets LoadMoreClickListener start another load.
            adapter.loadingMore = false;
        }
    }
}
