package com.elneren.apps.thecuteapp.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elneren.apps.thecuteapp.AppPrefs;

final class RateClickListener implements DialogInterface.OnClickListener {

    final Context context;

    RateClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // If no app handles the market scheme, nothing opens, and the prompt still stops.
        Uri uri = Uri.parse("market://details?id=com.elneren.apps.thecuteapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

        // This runs whether or not the store opened, because the catch above swallows the failure.
        AppPrefs.setAllowRateAppPrompt(context, false);
        dialog.dismiss();
    }
}
