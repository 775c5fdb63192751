/*
 * Strategy for opening a URI when BrowserLauncher finds no Custom Tabs package.
 */
package com.elneren.apps.thecuteapp.browser;

import android.app.Activity;
import android.net.Uri;

public interface FallbackHandler {
    void openUri(Activity activity, Uri uri);
}
