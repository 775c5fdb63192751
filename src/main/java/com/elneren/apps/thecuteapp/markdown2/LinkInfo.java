/*
 * Holds a link's label, path and URL along with the paragraph it came from. open passes the URL,
 * not the path, to LinkHandler.
 */
package com.elneren.apps.thecuteapp.markdown2;

import android.content.Context;

import com.elneren.apps.thecuteapp.dialog.LinkHandler;

public class LinkInfo {
	final MarkdownParagraph block;
	public final String label;
	public final String path;
	public final String url;

	public LinkInfo(final MarkdownParagraph block, final String label, final String path, final String url) {
		this.block = block;
		this.label = label;
		this.path = path;
		this.url = url;
	}
	
	public void open(final Context context) {
		LinkHandler.open(context, url);
	}
}
