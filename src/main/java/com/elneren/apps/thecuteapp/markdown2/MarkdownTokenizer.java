package com.elneren.apps.thecuteapp.markdown2;

// SKELETON: to be written (issue 7)
public final class MarkdownTokenizer {
    public static IntBuffer tokenize(final CharSlice slice) {
        return new IntBuffer(0);
    }

    public static boolean isSpecialChar(final char ch) {
        return false;
    }
}
