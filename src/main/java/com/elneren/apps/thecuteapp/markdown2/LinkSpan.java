/*
 * Clickable span placed on one link's text. The single onClick implements both the span and the
 * view listener, and opens the link with the context given at construction.
 */
package com.elneren.apps.thecuteapp.markdown2;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan implements View.OnClickListener {
    final MarkdownParagraph block;
    final LinkInfo link;
    final Context context;

    LinkSpan(final MarkdownParagraph block, final LinkInfo link, final Context context) {
        this.block = block;
        this.link = link;
        this.context = context;
    }
    
    @Override
    public void onClick(final View view) {
        link.open(context);
    }
}
