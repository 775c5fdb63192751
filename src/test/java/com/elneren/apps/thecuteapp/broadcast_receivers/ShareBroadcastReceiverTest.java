/*
 * Checks that ShareBroadcastReceiver logs no share event when the intent it receives names no
 * chosen component, with or without the link name extra.
 */
package com.elneren.apps.thecuteapp.broadcast_receivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {
    @Test
    public void logsNothingWhenNoComponentWasChosen() {
        // Answers is one shared instance whose list may already hold events, so the count is
        // compared with its size beforehand, not with zero.
        List<ShareEvent> shares = Answers.getInstance().shares;
        int before = shares.size();
        ShareBroadcastReceiver receiver = new ShareBroadcastReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("link_fullname", "t3_a"));
        assertEquals(before, shares.size());
    }
}
