/*
 * Caches the views of one comment row, looked up once when CommentAdapter inflates it and stored
 * as the row's tag so recycled rows skip findViewById.
 */
package com.elneren.apps.thecuteapp.adapter;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommentViewHolder {
    LinearLayout container = null;
    LinearLayout indent = null;
    RelativeLayout bodyContainer = null;
    FrameLayout markdownContainer = null;
    FrameLayout loadMoreContainer = null;
    TextView author = null;
    TextView details = null;
    TextView gilded = null;
    TextView stickied = null;
    TextView loadMoreLabel = null;
}
