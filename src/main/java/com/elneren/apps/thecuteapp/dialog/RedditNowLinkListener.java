package com.elneren.apps.thecuteapp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RedditNowLinkListener implements DialogInterface.OnClickListener {

    final String link;
    final Context context;

    RedditNowLinkListener(final String link, final Context context) {
        this.link = link;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Hands the raw link to the other app through its own scheme. AlertDialog closes itself
        // after a button click.
        String url = "com.elneren.apps.reddit_now://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
