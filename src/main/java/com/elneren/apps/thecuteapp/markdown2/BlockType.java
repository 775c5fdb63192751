package com.elneren.apps.thecuteapp.markdown2;

/**
 * The kinds of line Block.parse tells apart.
 */
public enum BlockType {
    EMPTY, TEXT, HEADER, QUOTE, BULLET, NUMBERED, CODE, HLINE
}
