package com.elneren.apps.thecuteapp.markdown2;

import android.content.Context;

// SKELETON: to be written (issue 7)
public class MarkdownParagraph {
    public MarkdownParagraph(final Context context, final CharSlice slice, final MarkdownParagraph parent,
                             final BlockType kind, final int[] tokens, final int depth, final int number) {
    }
}
