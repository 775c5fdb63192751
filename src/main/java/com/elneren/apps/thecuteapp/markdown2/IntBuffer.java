/*
 * size counts the filled prefix of data. addAll and addChars append at size with no capacity
 * check, so the caller must size the buffer for the most it will hold.
 */
package com.elneren.apps.thecuteapp.markdown2;

// Fixed-capacity int array with a count of the filled entries
public final class IntBuffer {
    public int size = 0;
    public final int[] data;

    public IntBuffer(final int maximumSize) {
        this.data = new int[maximumSize];
    }

    public void clear() {
        size = 0;
    }

    public void addAll(final int[] src) {
        System.arraycopy(src, 0, data, size, src.length);
        size += src.length;
    }

    public void addChars(final char[] src) {
        for (int i = 0; i < src.length; i++) {
            // Each char is stored as its numeric code.
            data[size + i] = src[i];
        }
        size += src.length;
    }

    /**
     * Returns entries start through size - 1. A start greater than size throws
     * NegativeArraySizeException.
     */
    public int[] copyFrom(final int start) {
        final int[] copy = new int[size - start];
        System.arraycopy(data, start, copy, 0, copy.length);
        return copy;
    }
}
