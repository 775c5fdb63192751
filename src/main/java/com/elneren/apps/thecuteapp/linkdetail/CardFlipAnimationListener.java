package com.elneren.apps.thecuteapp.linkdetail;

import android.animation.Animator;
import android.view.View;

class CardFlipAnimationListener implements Animator.AnimatorListener {

    final LinkFragment fragment;

    CardFlipAnimationListener(final LinkFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Attached only to the in-animator. Both cards drop to elevation 0 and show during the flip.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        fragment.frontCard.setCardElevation(0);
        fragment.backCard.setCardElevation(0);
        fragment.frontCard.setVisibility(View.VISIBLE);
        fragment.backCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // flipCard updates showingBack right after starting the animators, so here it already
        // names the card that is now visible.
        if (fragment.showingBack) {
            // When the animation is done, restore the elevation of the newly
            // visible card and hide the other, so that it takes no touches:
            fragment.backCard.setCardElevation(4);
            fragment.frontCard.setVisibility(View.INVISIBLE);
        } else {
            fragment.frontCard.setCardElevation(4);
            fragment.backCard.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Nothing to do.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Nothing to do.
    }
}
