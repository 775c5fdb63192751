package com.elneren.apps.thecuteapp.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MutedVideoViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /** A view playing uri, its surface created; the player's events still queued. */
    private MutedVideoView play(Uri uri) {
        // A real player starts at full volume; the shadow's starts at 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> player.setVolume(1, 1));
        MutedVideoView view = new MutedVideoView(context, null);
        view.setOnPreparedListener(mp -> calls.add("prepared"));
        view.setOnCompletionListener(mp -> calls.add("completed"));
        view.setVideoURI(uri);
        view.start();
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return view;
    }

    @Test
    public void playsMutedAndCompletesAtTheEnd() {
        Uri uri = Uri.parse("http://giant.gfycat.com/HappyLittleOtter.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new MediaInfo(1000, 50));
        MutedVideoView view = play(uri);
        assertEquals(1, view.currentState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowMediaPlayer player = shadowOf(view.mediaPlayer);
        assertEquals(uri, player.getSourceUri());
        assertEquals(0f, player.getLeftVolume(), 0);
        assertEquals(0f, player.getRightVolume(), 0);
        assertTrue(view.isPlaying());
        assertEquals(3, view.currentState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(List.of("prepared"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("prepared", "completed"), calls);
        assertEquals(5, view.currentState);
    }

    @Test
    public void errorsStopWithoutCompletion() {
        Uri uri = Uri.parse("http://giant.gfycat.com/Broken.mp4");
        MediaInfo info = new MediaInfo(1000, 0);
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
        MutedVideoView view = play(uri);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("prepared"), calls);
        assertEquals(-1, view.currentState);
        assertFalse(view.isPlaying());

        Uri missing = Uri.parse("http://giant.gfycat.com/Missing.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, missing), new IOException("404"));
        view = play(missing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(-1, view.currentState);
        assertEquals(List.of("prepared"), calls);
    }
}
