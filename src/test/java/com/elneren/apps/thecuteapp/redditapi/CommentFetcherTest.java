/*
 * Exercises LinkFragment's comment loading against the NetworkStandIn server. Each test opens a
 * post in a fresh activity, waits for comments to arrive, and then reads rows built by the
 * CommentAdapter behind the fragment's list. The first test follows the preview comments, the full
 * indented list and the collapsing of a thread. The others stop the server partway through to
 * check the error footer and the retry label of a load-more row, and each stop is paired with a
 * restart in finally.
 */
package com.elneren.apps.thecuteapp.redditapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.Wait;
import com.elneren.apps.thecuteapp.adapter.CommentAdapter;
import com.elneren.apps.thecuteapp.dialog.DensityUtils;
import com.elneren.apps.thecuteapp.linkdetail.LinkFragment;
import com.elneren.apps.thecuteapp.linkdetail.LinkFragmentTest;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommentFetcherTest {
    private Activity activity;
    private LinkFragment fragment;
    private Link link;
    private CommentAdapter adapter;

    @Before
    public void setUp() {
        // start returns at once when a server is already registered, so calling it before every
        // test costs nothing after the first and brings the server back if an earlier test stopped
        // it.
        NetworkStandIn.start();
    }

    /** Opens the post screen for the listed post id. */
    private void open(String id) throws Exception {
        link = new Link(LinkFragmentTest.post(id));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = LinkFragment.newInstance(link);
        // commitNow attaches the fragment and creates its view before returning, so the comments
        // list exists for the next line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
        // CommentAdapter is the adapter it wraps.
        adapter = (CommentAdapter) ((HeaderViewListAdapter) fragment.getCommentsList().getAdapter())
                .getWrappedAdapter();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger tap on the middle of v, through the activity's window. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap point is the view's centre in window coordinates, the coordinates the activity's
        // touch dispatch works in.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling one second lets animations and delayed messages started by the tap finish before
        // the test reads alpha values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View row(int position) {
        // Passing no convertView makes the adapter build a fresh row, so each call reflects the
        // adapter's current data.
        return adapter.getView(position, null, fragment.getCommentsList());
    }

    @Test
    public void postShowsTopCommentsThenIndentedCommentsThatCollapse() throws Exception {
        open("aw1cat");
        View root = fragment.getView();
        // Comments load asynchronously; once the third preview field has text, all three are
        // shown.
        Wait.until(() -> !text(root, R.id.comment3).isEmpty());
        // Preview fields show the author, a dash and the body with its markdown markers left as
        // typed.
        assertEquals("whiskers - **bold** text about this cat", text(root, R.id.comment1));
        assertEquals("pixie - More [pics](http://i.imgur.com/abcd.jpg) here", text(root, R.id.comment2));
        assertEquals("catlover - Thanks! Come see /r/aww", text(root, R.id.comment3));

        // Tapping the title takes the card back to alpha 0; tapping the flipper's current view
        // then loads the whole thread, after which the card back is opaque again.
        tap(root.findViewById(R.id.title));
        assertEquals(0f, root.findViewById(R.id.card_back).getAlpha(), 0);
        tap(((ViewFlipper) root.findViewById(R.id.comment_view_flipper)).getCurrentView());
        Wait.until(() -> adapter.getCount() == 7);
        assertEquals(1f, root.findViewById(R.id.card_back).getAlpha(), 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            View row = row(i);
            // Each row becomes author:level plus a bar mark when the indent view shows; level is
            // the container's left padding in 5dp steps, so 10dp of padding gives 2.
            rows.append(text(row, R.id.comment_author)).append(':')
                    .append(row.findViewById(R.id.comment_container).getPaddingLeft() / DensityUtils.dpToPx(5))
                    .append(row.findViewById(R.id.comment_indent).getVisibility() == View.VISIBLE ? "| " : " ");
        }
        // As the expected string shows, top-level comments have neither bar nor padding, a direct
        // reply shows the bar with no padding, and each deeper level adds one step.
        assertEquals("whiskers:0 pixie:0| catlover:1| pixie:2| mittens:0| automod:0 grumpy:0 ", rows.toString());

        // Clicking the author of row 0 collapses its thread: the four rows belonging to it vanish,
        // leaving 7 - 4 = 3, and its details line counts them.
        row(0).findViewById(R.id.comment_author).performClick();
        assertEquals(3, adapter.getCount());
        assertEquals("4 replies hidden", text(row(0), R.id.comment_details));
        // The row after the collapsed one is now the next top-level comment.
        assertEquals("automod", adapter.getComment(1).getAuthor());
    }

    @Test
    public void failedCommentLoadSaysSoInTheFooter() throws Exception {
        open("aw2pup");
        // Stopping after open but before the comments are requested makes that request fail to
        // connect.
        NetworkStandIn.stop();
        try {
            // The back-to-post button starts the comment load here; the wait ends once the loading
            // indicator is gone, whether the load succeeded or failed.
            fragment.getView().findViewById(R.id.btn_back_to_post).performClick();
            Wait.until(() -> fragment.getView().findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        } finally {
            // Restarted in finally so that a timed-out wait still leaves the server running.
            NetworkStandIn.start();
        }
        assertEquals(activity.getString(R.string.comments_load_error),
                text(fragment.getView(), R.id.end_of_list_indicator));
    }

    /**
     * Builds the row at position, clicks its load-more container and returns its label so the
     * caller can wait for the label to change.
     */
    private TextView clickLoadMore(int position) {
        View row = row(position);
        row.findViewById(R.id.comment_load_more_container).performClick();
        return (TextView) row.findViewById(R.id.comment_load_more_label);
    }

    @Test
    public void loadMoreFetchesTwentyRepliesAtATimeAndOffersRetry() throws Exception {
        open("aw2pup");
        fragment.getView().findViewById(R.id.btn_back_to_post).performClick();
        // 51 rows: fifty comments plus the "more" row at position 50 that stands for the rest.
        Wait.until(() -> adapter.getCount() == 51);
        assertEquals("more", adapter.getComment(50).getKind());

        NetworkStandIn.stop();
        try {
            // With the server stopped the load fails, and the label switches to the retry text.
            TextView label = clickLoadMore(50);
            Wait.until(() -> label.getText().toString().equals(activity.getString(R.string.comment_load_retry)));
        } finally {
            NetworkStandIn.start();
        }
        clickLoadMore(50);
        // Worked count: the more row at 50 gives way to twenty comments and a new more row, so 51
        // - 1 + 20 + 1 = 71, with the first new comment at position 50.
        Wait.until(() -> adapter.getCount() == 71);
        Comment first = adapter.getComment(50), more = adapter.getComment(70);
        assertEquals("snowfan50 1", first.getAuthor() + " " + first.getDepth());
        assertEquals("more 2", more.getKind() + " " + more.getDepth());

        clickLoadMore(70);
        // The last batch is a single comment in place of the more row, so the count stays 71 and
        // the wait checks the kind at position 70 instead.
        Wait.until(() -> adapter.getComment(70).getKind().equals("t1"));
        Comment last = adapter.getComment(70);
        assertEquals("snowfan70 1", last.getAuthor() + " " + last.getDepth());
        // The first comment ends up with seventy replies, the loaded ones included.
        assertEquals(70, adapter.getComment(0).getReplies().size());
    }
}
