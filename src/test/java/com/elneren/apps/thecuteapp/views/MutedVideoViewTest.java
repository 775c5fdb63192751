/*
 * Checks, with Robolectric's ShadowMediaPlayer, that MutedVideoView reports preparation but never
 * completion when playback fails. Each media source is registered with the shadow before play
 * builds a view, sets listeners that record into calls, starts it and fires its surface callbacks.
 * Idling the main looper for two seconds then runs the player's queued events.
 */
package com.elneren.apps.thecuteapp.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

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

    /** Tells the view's surface callbacks that its surface was created, as a shown window would. */
    public static void createSurface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Only Robolectric's FakeSurfaceHolder exposes its callbacks, so this helper works only
        // under the Robolectric runner.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** A view playing uri, its surface created; the player's events still queued. */
    private MutedVideoView play(Uri uri) {
        MutedVideoView view = new MutedVideoView(context, null);
        view.setOnPreparedListener(mp -> calls.add("prepared"));
        view.setOnCompletionListener(mp -> calls.add("completed"));
        view.setVideoURI(uri);
        view.start();
        createSurface(view);
        return view;
    }

    @Test
    public void errorsStopWithoutCompletion() {
        Uri uri = Uri.parse("http://giant.gfycat.com/Broken.mp4");
        // A 1000 ms clip with no preparation delay, made to fail with an unknown error 500 ms into
        // playback, before it could complete.
        MediaInfo info = new MediaInfo(1000, 0);
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
        MutedVideoView view = play(uri);
        // Two seconds exceeds the clip's length, so completion would have fired by now had the
        // error not stopped playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("prepared"), calls);
        assertFalse(view.isPlaying());

        Uri missing = Uri.parse("http://giant.gfycat.com/Missing.mp4");
        // Opening this source throws the IOException, so the player never prepares.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, missing), new IOException("404"));
        view = play(missing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(view.isPlaying());
        // calls is shared with the first play, so an unchanged list shows that the missing source
        // added neither a prepared nor a completed event.
        assertEquals(List.of("prepared"), calls);
    }
}
