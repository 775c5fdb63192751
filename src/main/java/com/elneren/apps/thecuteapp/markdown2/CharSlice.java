/*
 * Views a range of a shared char array without copying. split cuts text at '\n' into line slices.
 * The scanning helpers return counts or indexes relative to the slice's own start. Slices over one
 * array share storage, and blankSpecialChars (like Block.merge) writes into it, so every slice
 * over that array sees the change. join only accepts a slice that begins one character after this
 * one ends.
 */
package com.elneren.apps.thecuteapp.markdown2;

import java.util.LinkedList;

/**
 * A slice of a character array.
 * AKA A substring without the copying a real substring must perform.
 */
public final class CharSlice {
	protected final char[] chars;
	protected final int offset;
	public final int length;
	
	CharSlice(final char[] chars, final int offset, final int length) {
		this.chars = chars;
		this.offset = offset;
		this.length = length;
	}
	
	/** Split the given fullText into slices which are the original lines. The slices point back into the original fullText, so it should not be modified. */
	public static CharSlice[] split(final char[] fullText) {
		int start = 0;
		final LinkedList<CharSlice> lines = new LinkedList<>();
		
		// Each '\n' ends a line and is left out of the slice.
		while (true) {
			int end = indexOfNewline(fullText, start);
			if (end == -1)
				break;
			
			lines.add(new CharSlice(fullText, start, end - start));
			start = end + 1;
		}
		// The piece after the last newline is always added, so "a\n" gives "a" and an empty slice,
		// and empty input gives one empty slice.
		lines.add(new CharSlice(fullText, start, fullText.length - start));
		
		return lines.toArray(new CharSlice[lines.size()]);
	}
	
	public CharSlice join(final CharSlice next) {
		if (next.offset - 1 != offset + length)
			throw new RuntimeException("Internal error: attempt to join non-consecutive substrings");
		// The joined slice covers both slices plus the single separator character between them.
		return new CharSlice(chars, offset, length + 1 + next.length);
	}
	
	private static int indexOfNewline(final char[] fullText, int start) {
		while (start < fullText.length)
			if (fullText[start] == '\n')
				return start;
			else
				start++;
		
		return -1;
	}
	
	public int leadingSpaces() {
		for (int i = 0; i < length; i++)
			if (chars[offset + i] != ' ')
				return i;
		return length;
	}
	
	/**
	 * Counts from the end. An all-space slice returns length.
	 */
	public int trailingSpaces() {
		for (int i = 0; i < length; i++)
			if (chars[offset + length - 1 - i] != ' ')
				return i;
		return length;
	}
	
	public char charAt(final int i) {
		return chars[offset + i];
	}

	/**
	 * Skips spaces and ch together and returns length if nothing else appears.
	 */
	public int indexAfterLeadingChar(final char ch) {
		for (int i = 0; i < length; i++)
			if (chars[offset + i] != ' ' && chars[offset + i] != ch)
				return i;
		return length;
	}
	
	/**
	 * Counts ch only within the leading run of ch and spaces, so "> a > b" counts 1.
	 */
	public int countLeadingChar(final char ch) {
		int count = 0;
		for (int i = 0; i < length; i++)
			if (chars[offset + i] != ' ' && chars[offset + i] != ch)
				return count;
			else if (chars[offset + i] == ch)
				count++;
		return count;
	}

	public CharSlice suffixFrom(final int index) {
		return new CharSlice(chars, offset + index, length - index);
	}

	/**
	 * Returns an empty slice when the character at start is not a digit.
	 */
	public CharSlice leadingDigitsFrom(final int start) {
		for (int i = start; i < length; i++) {
			final char ch = chars[offset + i];
			if (ch < '0' || ch > '9')
				return new CharSlice(chars, offset + start, i - start);
		}

		return new CharSlice(chars, offset + start, length - start);
	}
	
	@Override
	public String toString() {
		return new String(chars, offset, length);
	}

	/**
	 * start is relative to the slice, and the caller must keep start + runLength within it.
	 */
	public boolean isRunOf(final char ch, final int start, final int runLength) {
		for (int i = 0; i < runLength; i++)
			if (chars[start + i + offset] != ch)
				return false;
		return true;
	}

	public boolean startsWithAt(final int startIndex, final String string) {
		// Returns false instead of reading past the slice when string would run beyond its end.
		if (length < startIndex + string.length())
			return false;
		
		for (int i = 0; i < string.length(); i++)
			if (string.charAt(i) != chars[offset + startIndex + i])
				return false;

		return true;
	}

	public void blankSpecialChars() {
		for (int i = 0; i < length; i++)
			if (MarkdownTokenizer.isSpecialChar(chars[offset + i]))
				chars[offset + i] = ' ';
	}
}
