/*
 * Shows LinkFragment for sample posts inside a plain activity and checks what a post page does. It
 * covers image previews and the viewer, the browser fallback when a preview fails, and the media
 * button for albums, links and YouTube. It also covers the author link, sharing with the chosen
 * app logged, saving images and videos, and a gif post played as video. Posts come from the hot
 * listing and are picked by id with post, and a test may change the data before passing it to
 * show. Most steps click a view, idle the main looper, and then read the next started activity or
 * a snackbar text; background loads are waited for with Wait.until.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.Wait;
import com.elneren.apps.thecuteapp.activities.ActivityViewImage;
import com.elneren.apps.thecuteapp.activities.ActivityYouTube;
import com.elneren.apps.thecuteapp.redditapi.Json;
import com.elneren.apps.thecuteapp.redditapi.things.Link;
import com.elneren.apps.thecuteapp.views.MutedVideoViewTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class LinkFragmentTest {
    /**
     * Each test gets a fresh activity, and show adds the fragment to its content frame.
     */
    final Activity activity = Robolectric.setupActivity(Activity.class);
    LinkFragment fragment;

    @Before
    public void startNetwork() {
        NetworkStandIn.start();
    }

    /** The data of the sample post with this id. */
    public static JSONObject post(String id) throws Exception {
        // Fetches the whole listing on every call and scans its children. The returned map is the
        // post's own data, so a test's edits reach the Link built from it.
        JSONObject listing = (JSONObject) Json.get("http://www.reddit.com/r/aww/hot.json");
        for (Object child : (JSONArray) ((JSONObject) listing.get("data")).get("children")) {
            JSONObject data = (JSONObject) ((JSONObject) child).get("data");
            if (id.equals(data.get("id"))) {
                return data;
            }
        }
        // An unknown id fails the test, with the id as the message.
        throw new AssertionError(id);
    }

    void show(JSONObject data) {
        fragment = LinkFragment.newInstance(new Link(data));
        // commitNow adds the fragment synchronously, so its view can be looked up straight away.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Clicks the view, runs posted work, and returns the next started activity or null; that call
     * also removes it from the shadow.
     */
    Intent click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the preview load to end. */
    void loaded() throws InterruptedException {
        // The progress bar is hidden when loading ends, whether the preview succeeded or failed.
        Wait.until(() -> view(R.id.image_progress_bar).getVisibility() == View.GONE);
    }

    void previewShown() throws InterruptedException {
        loaded();
        assertEquals(View.VISIBLE, view(R.id.image).getVisibility());
        assertNotNull(((BitmapDrawable) ((ImageView) view(R.id.image)).getDrawable()).getBitmap());
    }

    /**
     * Returns true if any direct child of the content frame is a TextView showing that string.
     */
    boolean snackbar(int text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(activity.getString(text))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void imagePostShowsItsPreviewAndATapOpensTheViewer() throws Exception {
        show(post("aw1cat"));
        previewShown();
        // Tapping the preview opens ActivityViewImage with the post's url as the extra.
        Intent i = click(R.id.image);
        assertEquals(ActivityViewImage.class.getName(), i.getComponent().getClassName());
        assertEquals("http://i.imgur.com/cuteCat.jpg", i.getStringExtra("url"));
    }

    @Test
    public void failedPreviewOffersTheLinkInTheBrowser() throws Exception {
        JSONObject data = post("aw1cat");
        // Pointing the post at a different image url makes the preview load fail, which brings up
        // the browser button.
        data.put("url", "http://i.imgur.com/cuteKat.jpg");
        show(data);
        loaded();
        assertEquals(View.VISIBLE, view(R.id.btn_load_in_browser).getVisibility());
        // The fallback opens the changed url with a plain ACTION_VIEW intent.
        Intent i = click(R.id.btn_load_in_browser);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://i.imgur.com/cuteKat.jpg", i.getDataString());
    }

    @Test
    public void albumLinkAndYouTubePostsShowAPreviewAndTheirButton() throws Exception {
        String[] ids = {"aw6alb", "aw7lnk", "aw8yt"};
        int[] texts = {R.string.view_album, R.string.view_link, R.string.view_youtube_video};
        Intent i = null;
        // For the album and link posts, the button's intent carries the url as its data; for
        // YouTube, it is an "url" extra to ActivityYouTube. That is why the class of the last
        // intent is checked after the loop.
        for (int k = 0; k < 3; k++) {
            JSONObject data = post(ids[k]);
            show(data);
            previewShown();
            assertEquals(activity.getString(texts[k]), ((Button) view(R.id.btn_view_media)).getText());
            i = click(R.id.btn_view_media);
            assertEquals(data.get("url"), k < 2 ? i.getDataString() : i.getStringExtra("url"));
        }
        assertEquals(ActivityYouTube.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void authorLineOpensTheUserPathThroughLinkHandler() throws Exception {
        show(post("aw1cat"));
        // The author line goes through LinkHandler, so its hostless /u/ path raises the other-app
        // prompt, and the negative button keeps the path in this app's scheme.
        click(R.id.post_author);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_now_for_reddit_prompt_title), shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.elneren.apps.thecuteapp:///u/catlover", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareStartsAChooserWhoseChoiceIsLogged() throws Exception {
        show(post("aw1cat"));
        // The first click opens the fab sheet, whose share item then starts the chooser.
        click(R.id.fab);
        Intent chooser = click(R.id.fab_sheet_item_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://i.imgur.com/cuteCat.jpg"));
        // Starting the share also closes the sheet.
        assertEquals(View.GONE, view(R.id.fab_sheet).getVisibility());
        int before = Answers.getInstance().shares.size();
        // The chooser carries an IntentSender for its result. Sending it an intent that names a
        // chosen component acts like a completed choice, and this should log exactly one share
        // event.
        IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.mail", "com.mail.Send")), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, Answers.getInstance().shares.size());
        // The event holds the full name (t3_ plus the id), the url, the subreddit and the chosen
        // app's package.
        assertEquals(Map.of("contentId", "t3_aw1cat", "contentName", "http://i.imgur.com/cuteCat.jpg",
                "contentType", "aww", "method", "com.mail"), Answers.getInstance().shares.get(before).values);
    }

    @Test
    public void savingAnImageWritesAJpegOnlyWithPermission() throws Exception {
        show(post("aw1cat"));
        click(R.id.fab);
        // Without the permission, the save asks for WRITE_EXTERNAL_STORAGE through a request
        // activity; answering with a denial must show the permission error snackbar.
        click(R.id.fab_sheet_item_save);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(perms[0], ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(snackbar(R.string.download_permission_error));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file at the folder's path stops the folder from being made, so that save must
        // end in photo_not_saved. Once the file is deleted, the save creates the folder and writes
        // exactly one file.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/The Cute App");
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        click(R.id.fab_sheet_item_save);
        Wait.until(() -> snackbar(R.string.photo_not_saved));
        assertFalse(snackbar(R.string.photo_saved));
        assertTrue(dir.delete());
        click(R.id.fab_sheet_item_save);
        Wait.until(() -> snackbar(R.string.photo_saved));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        byte[] jpeg = Files.readAllBytes(files[0].toPath());
        // A JPEG file begins with the bytes FF D8, so this confirms the saved format.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The successful save also posts one notification.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void savingAVideoDownloadsThePlayingMp4() throws Exception {
        // With the permission granted up front, the save goes straight to DownloadManager.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        show(post("aw3bun"));
        // performClick runs the item's listener even though the sheet was never opened here.
        click(R.id.fab_sheet_item_save);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first download request asks for the video post's mp4.
        assertEquals(Uri.parse("http://i.imgur.com/bunnyHop.mp4"), shadowOf(shadowOf(dm).getRequest(0)).getUri());
    }

    @Test
    public void rawGifPostIsTranscodedAndPlaysAsVideo() throws Exception {
        Uri mp4 = Uri.parse("http://giant.gfycat.com/dance.mp4");
        // The transcoded mp4 needs media info registered so the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, mp4), new ShadowMediaPlayer.MediaInfo(1000, 0));
        show(post("aw5dnc"));
        // The video view turns visible once the gif's mp4 is known, and playback waits for its
        // surface, created next.
        Wait.until(() -> view(R.id.video_view).getVisibility() == View.VISIBLE);
        MutedVideoViewTest.createSurface(fragment.videoView);
        Wait.until(() -> fragment.videoView.isPlaying());
    }
}
