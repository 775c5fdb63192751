/*
 * Writes a bitmap as a JPEG into a "Pictures/The Cute App" folder under external storage, then
 * asks the media scanner to index it, posts a notification that opens the file, and shows a
 * snackbar. Every UI call goes through host.fragment, its activity and its root view, so the
 * fragment must still be attached while run executes. If a file with the chosen name already
 * exists, only a toast is shown. If compressing or writing fails, a "not saved" snackbar appears
 * and nothing is scanned or notified.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.elneren.apps.thecuteapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PhotoSaver implements Runnable {
    final SavePhotoTarget host;
    final Bitmap bitmap;

    PhotoSaver(final SavePhotoTarget host, final Bitmap bitmap) {
        this.host = host;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final String extr = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(extr + "/Pictures/The Cute App");

        // create directory if it doesn't exist
        myDir.mkdirs();

        try {
            // The name is the current time in milliseconds. Two saves in the same millisecond get
            // the same name, so the second one takes the already-exists branch.
            String fname = String.valueOf(System.currentTimeMillis());
            File file = new File(myDir, fname + ".jpg");
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 90 of 100. A false return from compress becomes an IOException, so
                    // the catch below handles it the same way as a failed write.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
                        throw new IOException("could not write " + file);

                    out.flush();
                } catch (Exception e) {
                    // Nothing is scanned or notified, and the user is told the photo was not saved.
                    e.printStackTrace();
                    Snackbar.make(host.fragment.rootView, host.fragment.getString(R.string.photo_not_saved), Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Scanning makes the new file show up in the gallery. With null MIME types, the
                // scanner infers the type from the ".jpg" extension.
                MediaScannerConnection.scanFile(host.fragment.getActivity(), new String[]{file.toString()}, null, new MediaScanListener(this));

                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                PendingIntent pIntent = PendingIntent.getActivity(host.fragment.getActivity(), 0, intent, 0);

                NotificationManager mNotifyMgr = (NotificationManager) host.fragment.getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);

                // BigPictureStyle needs API 16 and shows the saved bitmap itself in the
                // notification. Older versions get a text-only notification built with
                // getNotification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Notification n = new Notification.BigPictureStyle(
                            new Notification.Builder(host.fragment.getActivity())
                                    .setContentTitle(host.fragment.getString(R.string.app_name))
                                    .setSubText("Photo saved to gallery as \"" + fname + ".jpg\"")
                                    .setTicker("Photo saved to gallery")
                                    .setSmallIcon(R.drawable.ic_notification_photo)
                                    .setAutoCancel(true)
                                    .setContentIntent(pIntent))
                            .bigPicture(bitmap).build();

                    // Both branches post with id 0, so each save replaces the previous save's
                    // notification instead of adding another.
                    mNotifyMgr.notify(0, n);
                } else {

                    Notification n = new Notification.Builder(host.fragment.getActivity())
                            .setContentTitle(host.fragment.getString(R.string.app_name))
                            .setContentText("Photo saved to gallery as \"" + fname + ".jpg\"")
                            .setTicker("Photo saved to gallery")
                            .setSmallIcon(R.drawable.ic_notification_photo)
                            .setAutoCancel(true)
                            .setContentIntent(pIntent).getNotification();

                    mNotifyMgr.notify(0, n);
                }

                Snackbar.make(host.fragment.rootView, host.fragment.getString(R.string.photo_saved), Snackbar.LENGTH_LONG).show();
            } else {
                Toast.makeText(host.fragment.getActivity(), host.fragment.getActivity().getString(R.string.photo_already_exists), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Errors raised after the file is written, for example while scanning or notifying,
            // are only logged, and the user gets no message.
            e.printStackTrace();
        }
    }
}
