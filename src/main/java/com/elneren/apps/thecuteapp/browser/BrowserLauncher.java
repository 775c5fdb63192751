/*
 * Opens a URI in a Custom Tab tied to the package chosen by CustomTabsPackageResolver, or hands
 * the URI to the fallback when no package resolves.
 */
package com.elneren.apps.thecuteapp.browser;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class BrowserLauncher {
    public static void launch(Activity activity, CustomTabsIntent intent, Uri uri, FallbackHandler fallbackHandler) {
        String packageName = CustomTabsPackageResolver.resolvePackage(activity);
        // A null package means no Custom Tabs provider was found; with a null fallback as well,
        // the URI is not opened at all.
        if (packageName == null) {
            if (fallbackHandler != null) fallbackHandler.openUri(activity, uri);
        } else {
            intent.intent.setPackage(packageName);
            intent.launchUrl(activity, uri);
        }
    }
}
