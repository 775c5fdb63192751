/*
 * Neutral button of the rate prompt: it clears the allow flag, so RatePrompt.maybeShow skips the
 * prompt from then on, and then dismisses the dialog.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.elneren.apps.thecuteapp.AppPrefs;

final class NeverClickListener implements DialogInterface.OnClickListener {

    final Context context;

    NeverClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        AppPrefs.setAllowRateAppPrompt(context, false);
        dialog.dismiss();
    }
}
