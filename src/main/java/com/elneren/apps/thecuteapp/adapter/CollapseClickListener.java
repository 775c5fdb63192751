/*
 * Toggles the collapsed state of the comment at the row position captured when the row was bound,
 * unchecks that list row and refreshes the adapter.
 */
package com.elneren.apps.thecuteapp.adapter;

import android.view.View;

import com.elneren.apps.thecuteapp.redditapi.things.Comment;

class CollapseClickListener implements View.OnClickListener {
    private int position = 0;
    final CommentAdapter adapter;

    public CollapseClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Comment c = adapter.getComment(position);
        c.toggleCollapsed();

        this.adapter.fragment.getCommentsList().setItemChecked(position, false);

        // The adapter's override rebuilds its visible list before the list redraws.
        adapter.notifyDataSetChanged();
    }
}
