/*
 * Sorts one markdown line into a block kind and records its indent, trailing spaces, content
 * start, nesting depth and list number. merge extends a block with the next line of the same text.
 * build turns the block into a MarkdownParagraph and runs the tokenizer only when the content may
 * hold markup. Blocks are immutable; merge returns a new Block over a longer slice.
 */
package com.elneren.apps.thecuteapp.markdown2;

import android.content.Context;

public final class Block {
	public final CharSlice slice;
	public final BlockType kind;
	public final int indent;
	public final int trailing;
	/**
	 * Index within slice where the content begins, after markers such as '#', '>' or "- ".
	 */
	public final int contentStart;
	public final int depth; //quote depth or list nesting level
	public final int number; //for numbered list
	
	Block(final CharSlice slice, final BlockType kind, final int indent, final int trailing, final int contentStart, final int depth, final int number) {
		this.slice = slice;
		this.kind = kind;
		this.indent = indent;
		this.trailing = trailing;
		this.contentStart = contentStart;
		this.depth = depth;
		this.number = number;
	}
	
	public static Block parse(final CharSlice line) {
		final int indent = line.leadingSpaces();
		final int trailing = line.trailingSpaces();
		
		// A line of only spaces, or an empty line, becomes EMPTY with a null slice and all numbers
		// zero.
		if (indent == line.length)
			return new Block(null, BlockType.EMPTY, 0, 0, 0, 0, 0);
		else if (indent >= 4)
            return new Block(line, BlockType.CODE, indent, trailing, 4, 0, 0);
        else {
			switch (line.charAt(indent)) {
			case '#':
				// The content skips the run of '#' and spaces, so "## Title" gives contentStart 3.
				return new Block(line, BlockType.HEADER, indent, trailing, line.indexAfterLeadingChar('#'), 0, 0);
			case '>':
				// The '>' count ignores spaces between markers: "> > x" gives depth 2 and
				// contentStart 4.
				final int depth = line.countLeadingChar('>');
				final int contentStart = line.indexAfterLeadingChar('>');
				return new Block(line, BlockType.QUOTE, indent, trailing, contentStart, depth, 0);
			case '*':
			case '-':
				// A marker followed by a space is a bullet, with depth 1 when indented at all and
				// 0 otherwise. If not, a line at least three characters long that is only '*' up
				// to its trailing spaces is a horizontal line. A run of '-' never qualifies and
				// stays text.
				if (line.length > indent + 1 && line.charAt(indent + 1) == ' ')
                    return new Block(line, BlockType.BULLET, indent, trailing, indent + 2, (indent == 0 ? 0 : 1), 0);
                else if (line.length >= 3 && line.isRunOf('*', indent, line.length - trailing - indent))
                    return new Block(line, BlockType.HLINE, 0, 0, 0, 0, 0);
                else
                    return new Block(line, BlockType.TEXT, indent, trailing, indent, 0, 0);
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				// The limit of nine digits keeps parseInt within int range, since 999999999 is
				// below Integer.MAX_VALUE.
				final CharSlice digits = line.leadingDigitsFrom(indent);
				// Needs digits, '.', a space and at least one more character. "12. x" gives number
				// 12 and content at index 4. A run of ten digits or more stays text.
				if (digits.length < 10 && line.length > indent + digits.length + 2 &&
						line.charAt(indent + digits.length) == '.' &&
						line.charAt(indent + digits.length + 1) == ' ')
					return new Block(line, BlockType.NUMBERED, indent, trailing, indent + digits.length + 2, (indent == 0 ? 0 : 1),
							Integer.parseInt(digits.toString()));
				else
					return new Block(line, BlockType.TEXT, indent, trailing, indent, 0, 0);
			default:
				return new Block(line, BlockType.TEXT, indent, trailing, indent, 0, 0);
			}
		}
	}

	/**
	 * Writes a space over the character just past this slice in the shared array, so the source
	 * text is changed. next must be the very next line, or join throws. The result keeps this
	 * block's kind, indent, contentStart, depth and number, and takes next's trailing count.
	 */
	public Block merge(final Block next) {
		// replace the newline between the two lines with a space
		slice.chars[slice.offset + slice.length] = ' ';
		return new Block(slice.join(next.slice), kind, indent, next.trailing, contentStart, depth, number);
	}

	public MarkdownParagraph build(final Context ctx, final MarkdownParagraph parent) {
        final CharSlice contentSlice = contentStart == 0 ? slice : slice.suffixFrom(contentStart);

		// Code and horizontal lines are never tokenized, so they get a null token array.
		if (kind == BlockType.CODE || kind == BlockType.HLINE)
			return new MarkdownParagraph(ctx, contentSlice, parent, kind, null, depth, number);
		else {
			if (isPlainText())
				return new MarkdownParagraph(ctx, contentSlice, parent, kind, null, depth, number);
			else {
				final IntBuffer buffer = MarkdownTokenizer.tokenize(contentSlice);
				// Copies only the filled entries into an array of exactly size length.
				return new MarkdownParagraph(ctx, contentSlice, parent, kind, buffer.copyFrom(0), depth, number);
			}
		}
	}
	
	private boolean isPlainText() {
		for (int i = contentStart; i < slice.length; i++) {
			switch (slice.chars[slice.offset + i]) {
			case '\\':
			case '#':
			case '&':
			case '*':
			case '^':
            case '[':
			case '_':
            case '`':
			case '~':
                return false;

			case 'h':
				if (slice.startsWithAt(i + 1, "ttp://") || slice.startsWithAt(i + 1, "ttps://"))
					return false;
				break;

			case 'w':
				if (slice.startsWithAt(i + 1, "ww."))
					return false;
				break;

			case '/':
				if (slice.startsWithAt(i + 1, "u/") || slice.startsWithAt(i + 1, "r/"))
					return false;
				break;

            case 'r':
            case 'u':
                if (slice.length > i + 1 && slice.chars[slice.offset + i + 1] == '/')
                    return false;
                break;
			}
		}
		
		return true;
	}
}
