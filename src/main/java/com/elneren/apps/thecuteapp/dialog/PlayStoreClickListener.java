/*
 * A dialog button handler that opens another app's store page through a market: link and then
 * closes the dialog.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PlayStoreClickListener implements DialogInterface.OnClickListener {

    final Context context;

    PlayStoreClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Opens the other app's store page, where an app handles the market scheme.
        Uri uri = Uri.parse("market://details?id=com.elneren.apps.reddit_now");
        try {
            // When no app handles the market scheme, the exception is swallowed, so the dialog
            // still closes below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
        dialog.dismiss();
    }
}
