/*
 * Click handler that shares the fragment's link as plain text through the system chooser, then
 * hides the floating-action sheet if it is showing. On API 22 and later, the chooser gets an
 * IntentSender, so the chosen target is reported to ShareBroadcastReceiver along with the link's
 * fullname, URL and subreddit. On older versions, the chooser is started for a result with request
 * code 0 and no choice is reported.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.broadcast_receivers.ShareBroadcastReceiver;

/**
 * Shares the link's URL as plain text, then hides the sheet if it is visible.
 */
class ShareClickListener implements View.OnClickListener {
    final LinkFragment fragment;
    final MaterialSheetFab sheet;

    ShareClickListener(final LinkFragment fragment, final MaterialSheetFab sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent;

        // LOLLIPOP_MR1 is API 22, the first level whose createChooser accepts an IntentSender.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.link.getTitle().toString());
            // The shared text is the link URL followed by a fixed promotional line.
            intent.putExtra(Intent.EXTRA_TEXT, this.fragment.link.getUrl() + "\n\nDownload The Cute App:\nhttp://www.app.example");
            intent.setType("text/plain");

            // the chooser reports the picked target to the receiver through this broadcast
            Intent broadcastIntent = new Intent(this.fragment.getActivity(), ShareBroadcastReceiver.class);
            broadcastIntent.putExtra("link_fullname", this.fragment.link.getFullname());
            broadcastIntent.putExtra("link_url", this.fragment.link.getUrl());
            broadcastIntent.putExtra("link_subreddit", this.fragment.link.getSubreddit());
            // With request code 0 and FLAG_UPDATE_CURRENT, each share reuses the same
            // PendingIntent and overwrites its extras with the current link, so the receiver sees
            // the link that was shared last.
            final PendingIntent shareClickedPendingIntent = PendingIntent.getBroadcast(this.fragment.getActivity(),
                    0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent shareDialogIntent = Intent.createChooser(intent,
                    this.fragment.getResources().getText(R.string.action_share),
                    shareClickedPendingIntent.getIntentSender());

            // Started from the fragment, and no result is expected on this path.
            this.fragment.startActivity(shareDialogIntent);
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.link.getTitle().toString());
            intent.putExtra(Intent.EXTRA_TEXT, this.fragment.link.getUrl() + "\n\nDownload The Cute App:\nhttp://www.app.example");
            intent.setType("text/plain");

            this.fragment.startActivityForResult(Intent.createChooser(intent, this.fragment.getResources().getText(R.string.action_share)), 0);
        }

        // This runs after either branch, so the sheet closes as soon as the chooser opens.
        if (this.sheet.isSheetVisible()) {
            this.sheet.hideSheet();
        }
    }
}
