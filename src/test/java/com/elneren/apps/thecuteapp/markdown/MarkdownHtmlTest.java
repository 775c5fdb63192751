/*
 * Renders markdown with MarkdownHtml.renderMarkdown under Robolectric and checks two results.
 * Double asterisks vanish and leave one bold StyleSpan over just the marked letter. A third
 * argument of 2 cuts a three-word input to its first two words.
 */
package com.elneren.apps.thecuteapp.markdown;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkdownHtmlTest {
    @Test
    public void boldRendersAsABoldSpanAndMaxWordsCutsTheText() {
        Spanned s = MarkdownHtml.renderMarkdown("**a** b", true, -1);
        // Trimmed so that only the words are compared, not whitespace around the rendered text.
        assertEquals("a b", s.toString().trim());
        StyleSpan[] bold = s.getSpans(0, s.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, s.getSpanStart(bold[0]));
        assertEquals(1, s.getSpanEnd(bold[0]));
        assertEquals("a b", MarkdownHtml.renderMarkdown("a b c", true, 2).toString().trim());
    }
}
