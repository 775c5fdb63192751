/*
 * Shows the rate-this-app dialog at most once per thirty-day window, and only while the allow flag
 * is set. The three button listeners update the same preferences that maybeShow reads. Rate and
 * Never clear the flag, and Later restarts the thirty days from now.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.elneren.apps.thecuteapp.AppPrefs;

public class RatePrompt {

    public static void maybeShow(Context context) {
        boolean allowPrompt = AppPrefs.getAllowRateAppPrompt(context);
        if(allowPrompt) {
            Long promptTime = AppPrefs.getRateAppPrompt(context);
            // A stored time of zero means no time has been recorded yet. The first call records
            // now, so the first prompt comes thirty days after that call.
            if(promptTime == 0) {
                promptTime = System.currentTimeMillis();
                AppPrefs.setRateAppPrompt(context, promptTime);
            }
            long now = System.currentTimeMillis();
            // 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms. This is above the int range, so the
            // long literal 1000L is needed.
            long thirtyDays = (1000L * 60 * 60 * 24 * 30);
            if(now >= promptTime + thirtyDays) {
                AppPrefs.setRateAppPrompt(context, promptTime);
                RatePrompt.show(context);
            }
        }
    }

    public static void show(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Rate The Cute App");
        alert.setMessage("If you enjoy using The Cute App, would you mind taking a moment to rate it?\n\n" +
                "Thanks for your support!");
        // setCancelable(false) stops the back key from closing the dialog, so the user has to pick
        // one of the three buttons.
        alert.setPositiveButton("Rate App", new RateClickListener(context)).
                setNegativeButton("Later", new LaterClickListener(context)).
                setNeutralButton("Never", new NeverClickListener(context)).setCancelable(false);
        alert.create().show();
    }

}
