package com.elneren.apps.thecuteapp.markdown2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// SKELETON: to be written (issue 7)
public class MarkdownParagraph {
    public MarkdownParagraph(final Context context, final CharSlice slice, final MarkdownParagraph parent,
                             final BlockType kind, final int[] tokens, final int depth, final int number) {
    }

    /** A comment body's view, built from its markdown. */
    public static ViewGroup buildBodyView(final Context context, final String markdown) {
        LinearLayout layout = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(markdown);
        layout.addView(text);
        return layout;
    }
}
