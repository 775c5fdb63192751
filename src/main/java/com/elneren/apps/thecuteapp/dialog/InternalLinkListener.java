/*
 * Click handler for the negative button of LinkHandler's external-app prompt: it keeps the link
 * inside this app by viewing it under this app's URI scheme, then cancels the dialog.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InternalLinkListener implements DialogInterface.OnClickListener {

    final String link;
    final Context context;

    InternalLinkListener(final String link, final Context context) {
        this.link = link;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The prefix is the same one LinkHandler.open adds to the links it keeps internal.
        String url = "com.elneren.apps.thecuteapp://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
        dialog.cancel();
    }
}
