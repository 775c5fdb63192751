/*
 * Receives the broadcast sent after the user picks a share target. It reads the link's fullname,
 * URL and subreddit from the intent extras and logs a share event whose method is the package name
 * of the chosen app. Any exception during this, including a missing extras bundle, is caught and
 * ends the method without logging.
 */
package com.elneren.apps.thecuteapp.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import java.util.Iterator;
import java.util.Set;

public class ShareBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            String id = null;
            String url = null;
            String subreddit = null;
            // Walking the key set means each of the three values is read only when its key is
            // present, and any other keys are ignored. If getExtras() returns null, this line
            // throws and the catch below ends the method.
            Set<String> keys = intent.getExtras().keySet();
            Iterator<String> keylist = keys.iterator();
            while (keylist.hasNext()) {
                String key = keylist.next();
                if (key.equals("link_fullname") && intent.hasExtra("link_fullname")) {
                    id = intent.getExtras().getString(key);
                }
                if (key.equals("link_url") && intent.hasExtra("link_url")) {
                    url = intent.getExtras().getString(key);
                }
                if (key.equals("link_subreddit") && intent.hasExtra("link_subreddit")) {
                    subreddit = intent.getExtras().getString(key);
                }
            }
            // Android adds EXTRA_CHOSEN_COMPONENT when a chooser reports the picked target through
            // its IntentSender; when the extra is absent, nothing is logged.
            if (intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT)) {
                ComponentName componentName = (ComponentName) intent
                        .getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
                if (componentName != null) {
                    // The fullname becomes the content id, the URL the content name and the
                    // subreddit the content type; an extra that was absent is passed on as null.
                    Answers.getInstance().logShare(new ShareEvent()
                            .putContentId(id)
                            .putContentName(url)
                            .putContentType(subreddit)
                            .putMethod(componentName.getPackageName()));
                }
            }
        } catch (Exception e) {
        }
    }

}
