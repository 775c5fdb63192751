/*
 * Drives MarkdownParagraph.buildBodyView under Robolectric and reads back the children of the
 * returned ViewGroup: text views for the markdown blocks and, in the first test, one row per link
 * after them. The first test also lays the body out in an activity, waits for a link thumbnail
 * served by NetworkStandIn, and taps both a link row and a subreddit link inside the text. The
 * last test parses one block through CharSlice.split and Block.parse to reach the link list the
 * built paragraph keeps.
 */
package com.elneren.apps.thecuteapp.markdown2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.Wait;
import com.elneren.apps.thecuteapp.views.PostItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class MarkdownParagraphTest {
    /**
     * Built afresh for each test method, since JUnit makes a new instance per test; it gives the
     * views their context and the first test a window for touch events.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Casts the chosen child to a TextView, so it fails with a ClassCastException when that child
     * is a link row or another view.
     */
    private Spanned text(ViewGroup body, int child) {
        return (Spanned) ((TextView) body.getChildAt(child)).getText();
    }

    /**
     * Finds part at its first occurrence in s and asserts that exactly one span of the type
     * touches that range and that it starts and ends exactly on part's bounds, so a span reaching
     * into neighbouring text fails; part doubles as the assertion message.
     */
    private <T> T span(Spanned s, String part, Class<T> type) {
        int start = s.toString().indexOf(part);
        T[] spans = s.getSpans(start, start + part.length(), type);
        assertEquals(part, 1, spans.length);
        assertEquals(part, start, s.getSpanStart(spans[0]));
        assertEquals(part, start + part.length(), s.getSpanEnd(spans[0]));
        return spans[0];
    }

    @Test
    public void commentBodyShowsBoldLinksAndRowsAndOpensTappedLink() throws Exception {
        NetworkStandIn.start();
        // The server must run because the image link's row loads its thumbnail over the network.
        ViewGroup body = MarkdownParagraph.buildBodyView(activity,
                "**hi** see [pics](http://i.imgur.com/abcd.jpg) and /r/aww");
        activity.setContentView(body);
        // Runs the main looper's pending work so the body gets measured and laid out; before that
        // getLayout below would return null.
        shadowOf(Looper.getMainLooper()).idle();
        Spanned s = text(body, 0);
        assertEquals("hi see pics and /r/aww", s.toString());
        assertEquals(Typeface.BOLD, span(s, "hi", StyleSpan.class).getStyle());
        span(s, "pics", ClickableSpan.class);
        span(s, "/r/aww", ClickableSpan.class);
        // Three children: the text view, then one row for each of the two links in text order;
        // only the image link's row has a thumbnail view with id 1000.
        assertEquals(3, body.getChildCount());
        ImageView thumb = ((PostItemView) body.getChildAt(1)).findViewById(1000);
        assertNull(((PostItemView) body.getChildAt(2)).findViewById(1000));
        // The thumbnail arrives asynchronously, so the test polls for its drawable instead of
        // asserting at once.
        Wait.until(() -> thumb.getDrawable() != null);
        body.getChildAt(1).performClick();
        assertEquals("http://i.imgur.com/abcd.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        TextView view = (TextView) body.getChildAt(0);
        Layout layout = view.getLayout();
        // Worked example: /r/aww starts at offset 16 of the 22-character text, so at is 18, a
        // character inside the link rather than on its edge.
        int at = s.toString().indexOf("/r/aww") + 2;
        // The text view's own left and top are added because the events go to body, whose
        // coordinates are offset by the text view's position; y sits 2 pixels above the baseline
        // so the point stays inside the line.
        float x = view.getLeft() + view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = view.getTop() + view.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 2;
        long now = SystemClock.uptimeMillis();
        // The down event must be consumed, or body would not route the following up event to the
        // text view and no link click could happen.
        assertTrue(body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        body.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Tapping the subreddit link shows an alert dialog with this title, unlike the link row,
        // which started an activity.
        assertEquals(activity.getString(R.string.download_now_for_reddit_prompt_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void eachBlockKindRendersAsItsKind() {
        ViewGroup body = MarkdownParagraph.buildBodyView(activity,
                "> quoted\nmore\n* item\n1. first\n# Title\n`code`\n ***\n12345678901. call me");
        assertEquals(7, body.getChildCount());
        span(text(body, 0), "quoted more", QuoteSpan.class);
        // A starred item is shown with a bullet character, while a numbered item keeps its number
        // as typed.
        assertEquals("\u2022 item", text(body, 1).toString());
        assertEquals("1. first", text(body, 2).toString());
        assertTrue(span(text(body, 3), "Title", RelativeSizeSpan.class).getSizeChange() > 1);
        assertEquals("monospace", span(text(body, 4), "code", TypefaceSpan.class).getFamily());
        // The *** rule, even after a leading space, comes out as text starting with an em dash.
        assertTrue(text(body, 5).toString().startsWith("\u2014"));
        assertEquals("12345678901. call me", text(body, 6).toString());
    }

    @Test
    public void inlineRulesKeepTextThatIsNotMarkup() {
        ViewGroup body = MarkdownParagraph.buildBodyView(activity,
                "\\*a\\* &amp; &#62; &bogus; snake_case_x *it* ~~st~~ ^up 2 * 3 **open "
                        + "(www.example.com/a_b), u/bob our/x [l](http://example.com/w_(b))");
        Spanned s = text(body, 0);
        assertEquals("*a* & > &bogus; snake_case_x it st up 2 * 3 **open "
                + "(www.example.com/a_b), u/bob our/x l", s.toString());
        assertEquals(Typeface.ITALIC, span(s, "it", StyleSpan.class).getStyle());
        span(s, "st", StrikethroughSpan.class);
        span(s, "up", SuperscriptSpan.class);
        // The only StyleSpan is the italic one, which shows that snake_case_x, 2 * 3 and **open
        // got no bold or italic.
        assertEquals(1, s.getSpans(0, s.length(), StyleSpan.class).length);
        // A caret followed by a space or at the end of the text stays a literal caret instead of
        // starting a superscript.
        assertEquals("a ^ b and ^", text(MarkdownParagraph.buildBodyView(activity, "a ^ b and ^"), 0).toString());
        // Builds a single block directly, with null as the second argument to build, to reach the
        // paragraph's link list; the text starts past the opening parenthesis.
        MarkdownParagraph p = Block.parse(CharSlice.split(
                "www.example.com/a_b), u/bob our/x [l](http://example.com/w_(b))".toCharArray())[0]).build(activity, null);
        // Three links: the bare domain stops before the closing parenthesis and comma, u/bob gets
        // a leading slash, and our/x is no link.
        assertEquals(3, p.links.size());
        assertEquals("www.example.com/a_b", p.links.get(0).url);
        assertEquals("/u/bob", p.links.get(1).url);
        // Parentheses balanced inside the markdown link's target stay part of the URL, and path is
        // that URL without its scheme and slashes.
        assertEquals("http://example.com/w_(b)", p.links.get(2).url);
        assertEquals("example.com/w_(b)", p.links.get(2).path);
    }
}
