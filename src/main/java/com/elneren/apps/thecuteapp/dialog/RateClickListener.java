package com.elneren.apps.thecuteapp.dialog;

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
        // If no app handles the market scheme, startActivity throws ActivityNotFoundException and
        // the lines below are not reached.
        Uri uri = Uri.parse("market://details?id=com.elneren.apps.thecuteapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);

        AppPrefs.setAllowRateAppPrompt(context, false);
        dialog.dismiss();
    }
}
