/*
 * Scans one paragraph slice from left to right and records its inline markup as int triples in an
 * IntBuffer, which MarkdownParagraph reads in order. scan handles one construct per step and
 * advances past it; link recurses into scan for the label with links and urls switched off, and
 * entity decodes character references. The open array, shared across that recursion, holds each
 * pending emphasis opener's buffer index or -1, so tokenize can close a trailing superscript and
 * blank out openers that were never matched.
 */
package com.elneren.apps.thecuteapp.markdown2;

/**
 * Finds the inline markup of a paragraph. Each token is three ints: type, start and end, relative
 * to the slice and in the order of their start. A negative type means the range stands for the
 * single character -type (escapes and entities).
 */
public final class MarkdownTokenizer {
    static final int CODE = 1;
    static final int URL = 2; // bare url, or a u/ or r/ reference
    static final int LINK_OPEN = 3;
    static final int LINK_CLOSE = 4; // "](url)"
    /**
     * Opening types run from 5 to 8 and closing types from 9 to 12, one for each emphasis kind.
     */
    static final int OPEN = 5; // OPEN + ITALIC etc.
    static final int CLOSE = 9;
    static final int ITALIC = 0, BOLD = 1, STRIKE = 2, SUPER = 3;

    /**
     * Parallel to ENTITY_CHARS: the name at index e stands for the character at index e.
     */
    private static final String[] ENTITIES = { "amp", "lt", "gt", "quot", "apos", "nbsp" };
    private static final String ENTITY_CHARS = "&<>\"'\u00a0";

    public static IntBuffer tokenize(final CharSlice slice) {
        // At most one token per character, and one more for a superscript closed at the end.
        final IntBuffer buffer = new IntBuffer(3 * (slice.length + 1));
        final int[] open = { -1, -1, -1, -1 };
        scan(slice, buffer, open, 0, slice.length, false);
        // A superscript still open at the end gets a zero-width close at slice.length; for the
        // other kinds, open holds the opener's index in buffer.data, and type 0 there turns that
        // opener back into text.
        if (open[SUPER] >= 0)
            add(buffer, CLOSE + SUPER, slice.length, slice.length);
        // unmatched emphasis stays as it was written
        for (int kind = ITALIC; kind < SUPER; kind++)
            if (open[kind] >= 0)
                buffer.data[open[kind]] = 0;
        return buffer;
    }

    public static boolean isSpecialChar(final char ch) {
        return "\\#&*^[]_`~".indexOf(ch) >= 0;
    }

    private static void scan(final CharSlice s, final IntBuffer buffer, final int[] open, final int from, final int to, final boolean inLink) {
        int i = from;
        while (i < to) {
            final char ch = s.charAt(i);
            final char prev = i > 0 ? s.charAt(i - 1) : ' ';
            int end = i + 1;
            // A superscript ends at the first space; the zero-width close leaves the space itself
            // as text.
            if (ch == ' ' && open[SUPER] >= 0) {
                add(buffer, CLOSE + SUPER, i, i);
                open[SUPER] = -1;
            } else if (ch == '\\' && end < to && !Character.isLetterOrDigit(s.charAt(end)) && s.charAt(end) != ' ') {
                // An escape such as "\*" covers two characters and stands for the second one; a
                // backslash before a letter, digit or space stays text.
                end++;
                add(buffer, -s.charAt(i + 1), i, end);
            } else if (ch == '&') {
                end = entity(s, buffer, i, to);
            } else if (ch == '*' || ch == '~' || ch == '_') {
                while (end < to && s.charAt(end) == ch)
                    end++;
                final char next = end < to ? s.charAt(end) : ' ';
                // A marker opens only before a non-space and closes only after one; '_' also needs
                // no letter or digit on its outer side, so snake_case names stay plain.
                boolean canOpen = next != ' ', canClose = prev != ' ';
                if (ch == '_') {
                    canOpen &= !Character.isLetterOrDigit(prev);
                    canClose &= !Character.isLetterOrDigit(next);
                }
                if (ch == '~') {
                    if (end - i == 2)
                        toggle(buffer, open, STRIKE, i, end, canOpen, canClose);
                } else {
                    int at = i;
                    // The first two characters of a run toggle bold and a single remaining one
                    // toggles italic: "***" toggles both, while "****" toggles bold and leaves two
                    // stars as text.
                    if (end - at >= 2) {
                        toggle(buffer, open, BOLD, at, at + 2, canOpen, canClose);
                        at += 2;
                    }
                    if (end - at == 1)
                        toggle(buffer, open, ITALIC, at, end, canOpen, canClose);
                }
            } else if (ch == '^') {
                // '^' can only open, and only when no superscript is open and a non-space follows;
                // it never closes one.
                toggle(buffer, open, SUPER, i, end, open[SUPER] < 0 && end < to && s.charAt(end) != ' ', false);
            } else if (ch == '`') {
                while (end < to && s.charAt(end) != '`')
                    end++;
                if (end < to)
                    add(buffer, CODE, i, ++end);
                else
                    end = i + 1;
            } else if (ch == '[' && !inLink) {
                end = link(s, buffer, open, i, to);
            } else if (!inLink && !Character.isLetterOrDigit(prev) && (s.startsWithAt(i, "http://") || s.startsWithAt(i, "https://") || s.startsWithAt(i, "www."))) {
                while (end < to && s.charAt(end) != ' ')
                    end++;
                while (".,;:!?)'\"".indexOf(s.charAt(end - 1)) >= 0)
                    end--;
                add(buffer, URL, i, end);
            } else if (!inLink && !Character.isLetterOrDigit(prev) && (s.startsWithAt(i, "/u/") || s.startsWithAt(i, "/r/")
                    || prev != '/' && (s.startsWithAt(i, "u/") || s.startsWithAt(i, "r/")))) {
                // The name starts after "/r/" or "r/"; "r/aww," gives a URL token over "r/aww",
                // and a bare "r/" with no name stays text.
                end = ch == '/' ? i + 3 : i + 2;
                final int name = end;
                while (end < to && (Character.isLetterOrDigit(s.charAt(end)) || s.charAt(end) == '_' || s.charAt(end) == '-'))
                    end++;
                if (end > name)
                    add(buffer, URL, i, end);
                else
                    end = i + 1;
            }
            i = end;
        }
    }

    /** "[label](url)" with the label's markup between the two tokens; a lone '[' is text. */
    private static int link(final CharSlice s, final IntBuffer buffer, final int[] open, final int start, final int to) {
        int close = start + 1;
        while (close < to && s.charAt(close) != ']')
            close++;
        if (close + 1 >= to || s.charAt(close + 1) != '(')
            return start + 1;
        // Parentheses inside the url are balanced, so "[x](a(b))" keeps the url "a(b)"; end lands
        // just past the matching ')'.
        int end = close + 2, depth = 1;
        for (; end < to && depth > 0; end++)
            if (s.charAt(end) == '(')
                depth++;
            else if (s.charAt(end) == ')')
                depth--;
        // An unclosed url or an empty "()" leaves the '[' as text.
        if (depth > 0 || end == close + 3)
            return start + 1;
        add(buffer, LINK_OPEN, start, start + 1);
        // The label is scanned for emphasis with inLink set, so it holds no nested links or urls;
        // the shared open array lets emphasis begun in a label close after it.
        scan(s, buffer, open, start + 1, close, true);
        add(buffer, LINK_CLOSE, close, end);
        return end;
    }

    /** Named entities and "&#NN;" or "&#xHH;" become their character; anything else is text. */
    private static int entity(final CharSlice s, final IntBuffer buffer, final int start, final int to) {
        int semi = start + 1;
        while (semi < to && semi - start < 10 && s.charAt(semi) != ';')
            semi++;
        if (semi >= to || s.charAt(semi) != ';')
            return start + 1;
        final String name = new String(s.chars, s.offset + start + 1, semi - start - 1);
        int ch = 0;
        for (int e = 0; e < ENTITIES.length; e++)
            if (ENTITIES[e].equals(name))
                ch = ENTITY_CHARS.charAt(e);
        try {
            if (name.startsWith("#x") || name.startsWith("#X"))
                ch = Integer.parseInt(name.substring(2), 16);
            else if (name.startsWith("#"))
                ch = Integer.parseInt(name.substring(1));
        } catch (NumberFormatException e) {
            ch = 0;
        }
        // Unknown names, zero, negative values and code points beyond one char leave the '&' as
        // text; "&amp;" becomes a token of type -'&' over five characters.
        if (ch <= 0 || ch > Character.MAX_VALUE)
            return start + 1;
        add(buffer, -ch, start, semi + 1);
        return semi + 1;
    }

    private static void toggle(final IntBuffer buffer, final int[] open, final int kind, final int start, final int end,
                               final boolean canOpen, final boolean canClose) {
        if (open[kind] >= 0 && canClose) {
            add(buffer, CLOSE + kind, start, end);
            open[kind] = -1;
        } else if (open[kind] < 0 && canOpen) {
            // open stores the index of the token's type slot, which tokenize may later reset to 0.
            open[kind] = buffer.size;
            add(buffer, OPEN + kind, start, end);
        }
    }

    private static void add(final IntBuffer buffer, final int type, final int start, final int end) {
        buffer.addAll(new int[] { type, start, end });
    }
}
