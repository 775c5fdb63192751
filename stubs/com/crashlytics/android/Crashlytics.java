// Stand-in for the crash reporting kit: nothing is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
