package com.elneren.apps.thecuteapp.broadcast_receivers;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {
    @Test
    public void logsTheChosenPackageOnlyWhenAComponentWasChosen() {
        List<ShareEvent> shares = Answers.getInstance().shares;
        int before = shares.size();
        Intent intent = new Intent().putExtra("link_fullname", "t3_a").putExtra("link_url", "http://x")
                .putExtra("link_subreddit", "aww");
        ShareBroadcastReceiver receiver = new ShareBroadcastReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent());
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        assertEquals(before, shares.size());
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                intent.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.mail", "com.mail.Send")));
        assertEquals(before + 1, shares.size());
        assertEquals(Map.of("contentId", "t3_a", "contentName", "http://x", "contentType", "aww", "method", "com.mail"),
                shares.get(before).values);
    }
}
