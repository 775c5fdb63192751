/*
 * Loads up to 50 comments for the fragment's link in the background, using the user's comment sort
 * preference. On the UI thread it replaces the adapter's list and updates the footer. A null
 * result means an HTTP failure and an empty list means the link has no comments; each case leaves
 * the footer in a different state.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.AppPrefs;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.redditapi.CommentFetcher;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

class LoadCommentsTask extends AsyncTask<Void, Integer, List> {

    final LinkFragment fragment;

    LoadCommentsTask(LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadComments();
    }

    @Override
    protected void onPostExecute(List result) {
        showComments(result);
    }

    protected List loadComments() {

        List<Comment> comments = new ArrayList<>();
        try {
            // 50 is the request limit, and the two nulls are passed to CommentFetcher unchanged.
            // getActivity() is called on the background thread here, so it returns null if the
            // fragment detaches first.
            comments.addAll(CommentFetcher.fetchComments(fragment.getActivity(), fragment.link, null,
                    null, 50,
                    AppPrefs.getSortOrder(fragment.getActivity(), "SORT_COMMENTS")));
        } catch (HttpException e) {
            // null tells showComments that the load failed
            return null;
        }
        return comments;
    }

    protected void showComments(List comments) {
        // isAdded() stops the task from touching views after the fragment has left its activity; a
        // result arriving then is dropped.
        if (fragment.isAdded()) {
            if (comments == null) {
                // A failed load keeps the list as it is and says so in the footer.
                fragment.footerView.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
                TextView error = (TextView) fragment.footerView.findViewById(R.id.end_of_list_indicator);
                error.setText(R.string.comments_load_error);
                error.setVisibility(View.VISIBLE);
                return;
            }

            // For an empty result, the spinner is hidden and the end-of-list marker is shown with
            // whatever text it already holds.
            if (comments.size() == 0) {
                fragment.footerView.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
                fragment.footerView.findViewById(R.id.end_of_list_indicator).setVisibility(View.VISIBLE);
            } else {
                fragment.footerView.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
                fragment.footerView.findViewById(R.id.end_of_list_indicator).setVisibility(View.GONE);
            }

            // Clearing first means a second run replaces the list instead of appending to it.
            fragment.commentsAdapter.comments.clear();
            fragment.commentsAdapter.comments.addAll(comments);
            fragment.commentsAdapter.notifyDataSetChanged();
        }
    }
}
