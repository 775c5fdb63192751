/*
 * Click handler for the negative button of LinkHandler's download prompt: it views the stored link
 * under this app's own URI scheme and then cancels the dialog.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DownloadPromptListener implements DialogInterface.OnClickListener {

    final String link;
    final Context context;

    DownloadPromptListener(final String link, final Context context) {
        this.link = link;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        String url = "com.elneren.apps.thecuteapp://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
        dialog.cancel();
    }
}
