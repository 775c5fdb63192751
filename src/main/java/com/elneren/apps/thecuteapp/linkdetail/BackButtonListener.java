/*
 * Calls the fragment's flipCard on each click, which toggles between the front card and the
 * comments card.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final LinkFragment fragment;

    BackButtonListener(final LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.flipCard();
    }
}
