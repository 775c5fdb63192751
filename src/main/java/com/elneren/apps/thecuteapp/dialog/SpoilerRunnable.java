/*
 * Shows a dialog whose title and message come from the "title" and "message" query parameters of a
 * spoiler link. For example, "…://spoiler?title=A&message=B" gives title A and message B.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

final class SpoilerRunnable implements Runnable {

    final Context context;

    final Uri uri;

    SpoilerRunnable(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(uri.getQueryParameter("title"));
        alert.setMessage(uri.getQueryParameter("message"));
        alert.create().show();
    }
}
