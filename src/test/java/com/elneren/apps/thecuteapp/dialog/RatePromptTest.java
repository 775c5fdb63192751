/*
 * Checks when RatePrompt.maybeShow shows the rate dialog, based on the start time stored with
 * AppPrefs.setRateAppPrompt and on the allow flag. The first call only records the current time.
 * After that, the dialog shows once more than thirty days have passed. The negative button
 * restarts the wait, while the neutral and positive buttons stop the prompt until the flag is set
 * again.
 */
package com.elneren.apps.thecuteapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.elneren.apps.thecuteapp.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    /**
     * One day in milliseconds, 86,400,000. The final long factor makes the last multiplication
     * long, so times daysAgo cannot overflow int.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Activity activity = Robolectric.setupActivity(Activity.class);

    /** maybeShow with the wait started daysAgo; the dialog it shows, or null. */
    AlertDialog maybeShow(long daysAgo) {
        AppPrefs.setRateAppPrompt(activity, System.currentTimeMillis() - daysAgo * DAY);
        // Clearing the shadow's dialog record first means a null result shows that this call
        // displayed nothing.
        ShadowAlertDialog.reset();
        RatePrompt.maybeShow(activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptShowsAfterThirtyDaysAndLaterRestartsTheWait() {
        RatePrompt.maybeShow(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An unset start time is replaced with roughly now, which is why no dialog appeared.
        assertTrue(Math.abs(AppPrefs.getRateAppPrompt(activity) - System.currentTimeMillis()) < DAY);
        assertNull(maybeShow(29));
        AlertDialog d = maybeShow(31);
        assertEquals("Rate The Cute App", shadowOf(d).getTitle());
        // The negative button restarts the wait from now, so a check straight afterwards shows
        // nothing.
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        ShadowAlertDialog.reset();
        RatePrompt.maybeShow(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void neverAndRateStopThePrompt() {
        click(maybeShow(31), AlertDialog.BUTTON_NEUTRAL);
        assertNull(maybeShow(31));
        AppPrefs.setAllowRateAppPrompt(activity, true);
        click(maybeShow(31), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.elneren.apps.thecuteapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(maybeShow(31));
        AppPrefs.setAllowRateAppPrompt(activity, true);
        // Even with no store activity to resolve the market intent, the positive button closes the
        // dialog and stops the prompt.
        shadowOf(activity.getApplication()).checkActivities(true);
        AlertDialog d = maybeShow(31);
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertNull(maybeShow(31));
    }
}
