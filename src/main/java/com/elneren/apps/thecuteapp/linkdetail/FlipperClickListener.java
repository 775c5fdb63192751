/*
 * Forwards a click to LinkFragment.flipCard(), so any view it is set on flips the card.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

class FlipperClickListener implements View.OnClickListener {
    final LinkFragment fragment;

    FlipperClickListener(LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.flipCard();
    }
}
