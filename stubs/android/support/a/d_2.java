// Stand-in for the support library's custom-tab intent.
package android.support.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class d_2 {
    public final Intent a;

    d_2(Intent intent) {
        this.a = intent;
    }

    /** Opens uri with this intent. */
    public void a(Activity activity, Uri uri) {
        a.setData(uri);
        activity.startActivity(a);
    }
}
