/*
 * Turns markdown into Android views: buildBodyView splits the text into lines, lets Block group
 * them into paragraphs, and adds one text view per paragraph followed by a clickable row per link.
 * Each MarkdownParagraph walks its slice and the tokenizer's triples in step, copying plain
 * characters, turning markup into spans and collecting a LinkInfo per link. A span's start is the
 * text offset recorded when its token opens; the span is set when the closing token arrives and
 * runs to the current end of the text.
 */
package com.elneren.apps.thecuteapp.markdown2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elneren.apps.thecuteapp.dialog.DensityUtils;
import com.elneren.apps.thecuteapp.views.LinkTouchMovementMethod;
import com.elneren.apps.thecuteapp.views.PostItemView;
import com.elneren.apps.thecuteapp.views.TouchFilterTextView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import static com.elneren.apps.thecuteapp.markdown2.MarkdownTokenizer.*;

/**
 * One paragraph's text with its markup turned into spans, and the links found in it.
 */
public class MarkdownParagraph {
    /** Kinds a following TEXT line continues. */
    private static final EnumSet<BlockType> CONTINUED = EnumSet.of(BlockType.TEXT, BlockType.QUOTE, BlockType.BULLET, BlockType.NUMBERED);

    /**
     * Offsets in this text differ from slice offsets, since markup characters are dropped and list
     * prefixes are added.
     */
    final SpannableStringBuilder text = new SpannableStringBuilder();
    final List<LinkInfo> links = new ArrayList<>();

    public MarkdownParagraph(final Context context, final CharSlice slice, final MarkdownParagraph parent,
                             final BlockType kind, final int[] tokens, final int depth, final int number) {
        if (kind == BlockType.HLINE) {
            text.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            return;
        }
        if (kind == BlockType.BULLET || kind == BlockType.NUMBERED)
            text.append(depth > 0 ? "    " : "").append(kind == BlockType.BULLET ? "\u2022 " : number + ". ");
        // Text offset where each emphasis kind (ITALIC, BOLD, STRIKE, SUPER) last opened.
        final int[] open = new int[4];
        int linkStart = 0;
        int t = 0;
        // The loop keeps going past the slice end while tokens remain, so a superscript closed at
        // slice.length is still handled.
        for (int i = 0; i < slice.length || tokens != null && t < tokens.length; ) {
            // Tokens are sorted by start, so only the next token can begin at i; otherwise the
            // character is copied as is.
            if (tokens == null || t >= tokens.length || tokens[t + 1] != i) {
                text.append(slice.charAt(i++));
                continue;
            }
            final int type = tokens[t], start = tokens[t + 1], end = tokens[t + 2];
            final int at = text.length();
            t += 3;
            i = end;
            // A negative type is a literal character; LINK_OPEN only records where the label
            // starts, and LINK_CLOSE, which covers "](url)", takes the url between start+2 and
            // end-1; type 0, an unmatched emphasis run, falls to the last branch and is copied as
            // written.
            if (type < 0)
                text.append((char) -type);
            else if (type == CODE) {
                text.append(part(slice, start + 1, end - 1));
                span(new TypefaceSpan("monospace"), at);
            } else if (type == URL) {
                final String url = part(slice, start, end);
                text.append(url);
                // "r/aww" links to the path "/r/aww"
                addLink(context, at, url.charAt(1) == '/' ? "/" + url : url);
            } else if (type == LINK_OPEN)
                linkStart = at;
            else if (type == LINK_CLOSE)
                addLink(context, linkStart, part(slice, start + 2, end - 1));
            else if (type >= CLOSE) {
                // A superscript gets two spans, raising the text and shrinking it to 70%.
                if (type == CLOSE + SUPER) {
                    span(new SuperscriptSpan(), open[SUPER]);
                    span(new RelativeSizeSpan(0.7f), open[SUPER]);
                } else
                    span(type == CLOSE + STRIKE ? new StrikethroughSpan()
                            : new StyleSpan(type == CLOSE + BOLD ? Typeface.BOLD : Typeface.ITALIC), open[type - CLOSE]);
            } else if (type >= OPEN)
                open[type - OPEN] = at;
            else
                text.append(part(slice, start, end));
        }
        // Header, code and quote spans start at 0 and so cover the whole paragraph.
        if (kind == BlockType.HEADER) {
            // The '#'s stand just before the slice: more of them make a smaller header.
            int level = 0;
            for (int i = slice.offset - 1; i >= 0 && (slice.chars[i] == '#' || slice.chars[i] == ' '); i--)
                if (slice.chars[i] == '#')
                    level++;
            // One '#' gives 1.6 times the size, two give 1.4, and four or more stay at 1.0.
            span(new RelativeSizeSpan(Math.max(1f, 1.8f - 0.2f * level)), 0);
            span(new StyleSpan(Typeface.BOLD), 0);
        } else if (kind == BlockType.CODE)
            span(new TypefaceSpan("monospace"), 0);
        // One QuoteSpan per depth level draws a nested bar for each.
        for (int d = 0; kind == BlockType.QUOTE && d < depth; d++)
            span(new QuoteSpan(), 0);
    }

    private static String part(final CharSlice slice, final int start, final int end) {
        // start and end are relative to the slice, so the slice's offset into its shared array is
        // added.
        return new String(slice.chars, slice.offset + start, end - start);
    }

    /** Spans from start to the end of the text so far, unless that is empty. */
    private void span(final Object what, final int start) {
        // Skipping empty ranges matters because Android rejects zero-length spans with
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        if (start < text.length())
            text.setSpan(what, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void addLink(final Context context, final int start, final String url) {
        // An empty label, as in "[](url)", would leave the link with no visible text, so the url
        // is shown instead.
        if (start == text.length())
            text.append(url);
        final LinkInfo link = new LinkInfo(this, text.subSequence(start, text.length()).toString(),
                url.replaceFirst("^https?://", ""), url);
        links.add(link);
        span(new LinkSpan(this, link, context), start);
    }

    /** A comment body's view, built from its markdown. */
    public static ViewGroup buildBodyView(final Context context, final String markdown) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Block block = null;
        int linkCounter = 0;
        for (final CharSlice line : CharSlice.split(markdown.toCharArray())) {
            final Block next = Block.parse(line);
            // A TEXT line right after a text, quote or list block continues it instead of starting
            // a new paragraph.
            if (block != null && next.kind == BlockType.TEXT && CONTINUED.contains(block.kind))
                block = block.merge(next);
            else {
                // Flushes the previous block; an EMPTY line then leaves nothing pending, so blank
                // lines only separate paragraphs.
                linkCounter = addParagraph(layout, block, linkCounter);
                block = next.kind == BlockType.EMPTY ? null : next;
            }
        }
        addParagraph(layout, block, linkCounter);
        return layout;
    }

    /** Adds the block's text, then a row for each of its links; returns the links counted so far. */
    private static int addParagraph(final LinearLayout layout, final Block block, int linkCounter) {
        if (block == null)
            return linkCounter;
        final Context context = layout.getContext();
        final MarkdownParagraph paragraph = block.build(context, null);
        final TouchFilterTextView view = new TouchFilterTextView(context);
        view.setText(paragraph.text);
        view.setMovementMethod(new LinkTouchMovementMethod());
        view.setPadding(0, 0, 0, DensityUtils.dpToPx(6));
        layout.addView(view);
        for (final LinkInfo link : paragraph.links) {
            // linkCounter runs across all paragraphs, so link rows are numbered through the whole
            // body.
            final PostItemView row = new PostItemView(context, linkCounter++, 16f, link);
            row.setOnClickListener(new LinkSpan(paragraph, link, context));
            layout.addView(row);
        }
        return linkCounter;
    }
}
