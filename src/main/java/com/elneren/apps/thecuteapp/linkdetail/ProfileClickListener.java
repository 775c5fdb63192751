/*
 * When clicked, opens the current link author's profile by passing a "/u/<author>" path to
 * LinkHandler.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

import com.elneren.apps.thecuteapp.dialog.LinkHandler;

class ProfileClickListener implements View.OnClickListener {
    final LinkFragment fragment;

    ProfileClickListener(final LinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        LinkHandler.open(this.fragment.getActivity(), "/u/" + this.fragment.link.getAuthor());
    }
}
