/*
 * Negative button of the rate prompt: it stores the current time as the prompt time, so
 * RatePrompt.maybeShow waits another thirty days before asking again, and then dismisses the
 * dialog.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.elneren.apps.thecuteapp.AppPrefs;

final class LaterClickListener implements DialogInterface.OnClickListener {

    final Context context;

    LaterClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        AppPrefs.setRateAppPrompt(context, System.currentTimeMillis());
        dialog.dismiss();
    }
}
