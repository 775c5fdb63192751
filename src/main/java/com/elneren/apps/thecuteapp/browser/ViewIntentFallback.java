/*
 * Fallback that opens the URI with a plain ACTION_VIEW intent, so the system picks an app that
 * handles it.
 */
package com.elneren.apps.thecuteapp.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ViewIntentFallback implements FallbackHandler {
    @Override public void openUri(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
