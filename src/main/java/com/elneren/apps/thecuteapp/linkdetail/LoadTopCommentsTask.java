/*
 * Fetches the first few comments of the fragment's link in the background and shows them as a
 * flipping teaser in the fragment's footer. Only items of kind t1 are kept and counted. Depending
 * on whether three, two or one were found, the unused text views are removed from the flipper
 * before it starts; with none, the footer is hidden. formatComment styles each entry as a bold,
 * tinted author name followed by the body.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.elneren.apps.thecuteapp.AppPrefs;
import com.elneren.apps.thecuteapp.redditapi.CommentFetcher;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

class LoadTopCommentsTask extends AsyncTask<Void, Integer, List> {
        /**
         * Serves as both the fetch limit and the number of display slots. showTopComments handles
         * exactly three text views, so changing this value needs matching branches there.
         */
        private int maxComments = 3;
        /**
         * Written on the background thread by collectComments and read by showTopComments
         * afterwards.
         */
        private int loadedCount = 0;
        private List comments;
        final LinkFragment fragment;

          public LoadTopCommentsTask(LinkFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List doInBackground(Void... params) {
            return loadTopComments();
        }

        @Override
        protected void onPostExecute(List result) {
            showTopComments(result);
        }

        protected List loadTopComments() {
            // Reset on each run. After an HttpException it stays empty, loadedCount stays 0 and
            // the footer is hidden.
            comments = new ArrayList<>();
            try {
                collectComments(CommentFetcher.fetchComments(fragment.getActivity(), fragment.link,
                        null, null, maxComments,
                        AppPrefs.getSortOrder(fragment.getActivity(), "SORT_COMMENTS")));
            } catch (
                    HttpException e
                    ) {
            }
            return comments;
        }

        private void collectComments(List comments) {
            // Items of any other kind are skipped, so fewer than maxComments can be kept; for
            // example, three fetched items with one that is not t1 give loadedCount 2.
            for (Object comment : comments) {
                Comment c = (Comment) comment;
                // keep only things of kind "t1"
                if (c.getKind().equals("t1")) {
                    this.comments.add(c);
                    loadedCount++;
                }
            }
        }

        protected void showTopComments(List comments) {

            // A count of 3 fills every slot, 2 removes comment3, 1 removes comment2 and comment3,
            // and 0 hides the footer.
            if (loadedCount == maxComments) {
                fragment.comment1.setText(formatComment((Comment) comments.get(0)));
                fragment.comment2.setText(formatComment((Comment) comments.get(1)));
                fragment.comment3.setText(formatComment((Comment) comments.get(2)));
                fragment.commentFlipper.startFlipping();
                fragment.footer.setVisibility(View.VISIBLE);
                fragment.footer.startAnimation(fragment.slideInAnimation);
            } else if (loadedCount == (maxComments - 1)) {
                fragment.comment1.setText(formatComment((Comment) comments.get(0)));
                fragment.comment2.setText(formatComment((Comment) comments.get(1)));
                // Removing the view keeps the flipper from cycling onto an empty slot.
                fragment.commentFlipper.removeView(fragment.comment3);
                fragment.commentFlipper.startFlipping();
                fragment.footer.setVisibility(View.VISIBLE);
                fragment.footer.startAnimation(fragment.slideInAnimation);
            } else if (loadedCount == (maxComments - 2)) {
                fragment.comment1.setText(formatComment((Comment) comments.get(0)));
                fragment.commentFlipper.removeView(fragment.comment2);
                fragment.commentFlipper.removeView(fragment.comment3);
                fragment.commentFlipper.startFlipping();
                fragment.footer.setVisibility(View.VISIBLE);
                fragment.footer.startAnimation(fragment.slideInAnimation);
            } else {
                fragment.footer.setVisibility(View.GONE);
            }
        }

        /**
         * For example, author "bob" and body "hi" give "bob - hi", with both spans covering
         * indices 0 to 3, which is "bob". INCLUSIVE_INCLUSIVE makes text inserted at either edge
         * of the name take on the style too.
         */
        private SpannableStringBuilder formatComment(Comment comment) {
            String author = comment.getAuthor();
            SpannableStringBuilder comm = new SpannableStringBuilder(author + " - " +
                    comment.getBody());

            // Span to set text color to some RGB value
            final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF9F9F"));
            // Span to make text bold
            final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            // Make the author name bold
            comm.setSpan(bss, 0, author.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // and colour it
            comm.setSpan(fcs, 0, author.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            return comm;
        }
    }
