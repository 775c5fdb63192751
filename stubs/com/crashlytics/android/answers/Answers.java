// Stand-in for the analytics service: records each logged share (and writes it to the log), sends
// nothing.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();

    public final List<ShareEvent> shares = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logShare(ShareEvent event) {
        shares.add(event);
        Log.i("Analytics", event.toString());
    }
}
