// Stand-in for the support library's custom-tab intent builder: an ACTION_VIEW intent carrying
// the custom-tab extras that a browser reads.
package android.support.a;

import android.content.Intent;
import android.os.Bundle;

public class f {
    private final Intent intent = new Intent(Intent.ACTION_VIEW);

    public f() {
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
    }

    /** Show the page title in the toolbar. */
    public f a(boolean showTitle) {
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", showTitle ? 1 : 0);
        return this;
    }

    /** Hide the url bar on scroll. */
    public f a() {
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        return this;
    }

    /** Toolbar colour. */
    public f a(int color) {
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
        return this;
    }

    public d_2 b() {
        return new d_2(intent);
    }
}
