/*
 * Listener that PhotoSaver passes to MediaScannerConnection.scanFile; it keeps the saver that
 * started the scan, and its scan-completed callback takes no action.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final PhotoSaver saver;

    MediaScanListener(final PhotoSaver saver) {
        this.saver = saver;
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {

    }
}
