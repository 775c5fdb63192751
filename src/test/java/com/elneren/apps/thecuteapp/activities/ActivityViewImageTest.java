/*
 * Drives ActivityViewImage through Robolectric. An image link is shown fullscreen with no action
 * bar, and repeated double taps cycle it through three zoom levels. A gfycat page, or a direct
 * mp4, is played muted and in a loop. Each test opens the activity with the link in the "url"
 * extra, waits with Wait.until for background loads, and then reads the result from the shadows of
 * the image matrix or of MediaPlayer. NetworkStandIn is started once for the class, and its
 * request log is cleared before the video test so the lookups can be counted.
 */
package com.elneren.apps.thecuteapp.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.elneren.apps.thecuteapp.Wait;
import com.elneren.apps.thecuteapp.views.MutedVideoViewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewImageTest {
    @BeforeClass
    public static void startStandIn() {
        NetworkStandIn.start();
    }

    /**
     * setup runs the activity through create, start and resume, so its views exist on return.
     */
    private static ActivityViewImage open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewImage.class);
        return Robolectric.buildActivity(ActivityViewImage.class, intent.putExtra("url", url)).setup().get();
    }

    /**
     * Sends two down/up pairs 60 ms apart at the same point, which the view takes as a double tap,
     * and returns the horizontal scale of the image matrix afterwards. Times start at uptimeMillis
     * so the gesture detection sees them as current.
     */
    private static float scaleAfterDoubleTap(ActivityViewImage activity) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            long time = t + i * 60;
            activity.imageView.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], 100, 100, 0));
        }
        float[] values = new float[9];
        activity.imageView.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void showsTheImageAndZoomsOnDoubleTap() throws Exception {
        ActivityViewImage activity = open("http://i.imgur.com/cuteCat.jpg");
        assertNull(activity.getActionBar());
        // The mask keeps only the fullscreen bit, so a nonzero result means the window has
        // FLAG_FULLSCREEN set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Wait.until(() -> activity.imageView.getDrawable() != null);
        // This idle runs any layout or matrix work posted after the drawable arrived, so sizes are
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, activity.imageView.getDrawable().getIntrinsicWidth());
        assertEquals(100, activity.imageView.getDrawable().getIntrinsicHeight());
        // The fit scale is the view width over the 200 px image width. A 400 px wide view gives 2,
        // so the three double taps should give 3.5, then 6, then 2 again.
        float fit = activity.imageView.getWidth() / 200f;
        assertTrue(fit > 0);
        assertEquals(fit * 1.75f, scaleAfterDoubleTap(activity), 0.001);
        assertEquals(fit * 3, scaleAfterDoubleTap(activity), 0.001);
        assertEquals(fit, scaleAfterDoubleTap(activity), 0.001);
    }

    @Test
    public void playsTheMp4OfAGfycatPageOrTheMp4ItselfAndAgainOnReturn() throws Exception {
        Uri mp4 = Uri.parse("http://giant.gfycat.com/HappyLittleOtter.mp4");
        // Registers a 1000 ms duration for the mp4 source so the shadow player has media to
        // prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), mp4),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // A real player starts at full volume; the shadow's starts at 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            player.setVolume(1, 1);
            players.add(player);
        });
        NetworkStandIn.clearRequests();
        ActivityViewImage activity = open("http://gfycat.com/HappyLittleOtter");
        MutedVideoViewTest.createSurface(activity.videoView);
        // Playback can only start once the surface has been created above.
        Wait.until(() -> !players.isEmpty() && players.get(0).isPlaying());
        assertEquals(1, players.size());
        assertEquals(mp4, shadowOf(players.get(0)).getSourceUri());
        // The create listener set the volume to full, so zero here shows that the view muted the
        // player itself.
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0);
        assertEquals(0f, shadowOf(players.get(0)).getRightVolume(), 0);
        // Past its end the video starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(players.get(0).isPlaying());

        // The mp4 itself plays as it is, and again after Home and back take its surface away.
        activity = open(mp4.toString());
        MutedVideoViewTest.createSurface(activity.videoView);
        SurfaceHolder holder = activity.videoView.getHolder();
        // Calling surfaceDestroyed on each registered callback acts as leaving the app, and the
        // next createSurface acts as returning. This should create a third player: one for the
        // page, one for the mp4, and one after the return.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        MutedVideoViewTest.createSurface(activity.videoView);
        Wait.until(() -> players.size() == 3 && players.get(2).isPlaying());
        assertEquals(mp4, shadowOf(players.get(2)).getSourceUri());
        // Only the gfycat page needed a lookup; the direct mp4 link played without any request, so
        // the log holds exactly one path.
        assertEquals(List.of("/cajax/get/HappyLittleOtter"), NetworkStandIn.requests());
    }
}
