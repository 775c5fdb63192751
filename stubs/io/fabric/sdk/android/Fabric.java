// Stand-in for the crash and analytics service's start-up call: records the kits it is given in
// the log and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Analytics", "started " + kit.getClass().getSimpleName());
        }
    }
}
