/*
 * Decides where a tapped link opens. open first resolves image links through resolveImageUrl to a
 * direct image URL, then sends them to the image viewer or, for gfycat and .gifv when the service
 * preference is off, to the web browser. Links in this app's scheme stay in the app, except
 * spoiler links, which show a dialog. Other links go to YouTube, the Play Store, a download or
 * external-app prompt when they have no host, or are prefixed with this app's scheme.
 */
package com.elneren.apps.thecuteapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.elneren.apps.thecuteapp.AppVersion;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.activities.ActivityViewImage;
import com.elneren.apps.thecuteapp.activities.ActivityYouTube;
import com.elneren.apps.thecuteapp.activities.WebBrowserActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decides how links are opened.
 */
public class LinkHandler {

    /**
     * Each pattern captures the run of word characters after the last occurrence of its host path.
     * resolveImageUrl ignores ids of two characters or fewer.
     */
    private static final Pattern imgurPattern = Pattern.compile(".*imgur\\.com/(\\w+).*");

    private static final Pattern qkmePattern = Pattern.compile(".*qkme\\.me/(\\w+).*");

    private static final Pattern quickmemePattern = Pattern.compile(".*quickmeme\\.com/meme/(\\w+).*");

    private static final Pattern livememePattern = Pattern.compile(".*livememe\\.com/(\\w+).*");

    /**
     * Opens the given link: images in the image viewer, videos in the YouTube activity,
     * spoilers in a dialog and everything else through a VIEW intent.
     */
    public static void open(Context context, String url) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // add a scheme to links that start with www.
        if(url.startsWith("www.")) {
            url = "http://" + url;
        }

        // Image detection runs before any scheme or host check, so a direct image link always ends
        // at the viewer or the browser.
        final String imgUrl = resolveImageUrl(url);
        if(imgUrl != null) {
            // check to see if we should use gfycat service
            if (!prefs.getBoolean("use_gfycat_service", true) &&
                    (imgUrl.contains("gfycat.com") || imgUrl.contains(".gifv"))) {
                // This is reached only when the use_gfycat_service preference is off (it defaults
                // to true) and the resolved URL is a gfycat or .gifv one.
                Intent intent = new Intent(context, WebBrowserActivity.class);
                intent.putExtra("url", imgUrl);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ActivityViewImage.class);
                intent.putExtra("url", imgUrl);
                context.startActivity(intent);
            }
            return;
        }

        if(url.startsWith("com.elneren.apps.thecuteapp://")) {
            final Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            if(authority.equals("spoiler")) {
                // The dialog is posted to a Handler on the calling thread's looper rather than
                // shown here, so it runs after the current callback returns. Any other authority
                // falls through to the VIEW intent below.
                new Handler().post(new SpoilerRunnable(context, uri));
                return;
            }
        } else {
            // if this is a video then we want to play it in our video player
            if(isVideoUrl(url)) {
                // The YouTube check comes before the Play Store and host checks, so a video link
                // never reaches the prompts.
                Intent intent = new Intent(context, ActivityYouTube.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return;
            }
            if(url.contains("play.google.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return;
            }
            // A link with no host, such as "/r/pics", leads to a prompt, but only in the Play
            // Store build. There, showDownloadPrompt is used when the companion app is absent and
            // showExternalAppPrompt when it is installed.
            String host = Uri.parse(url).getHost();
            boolean inPlayStore = AppVersion.getStoreName().equals("GOOGLE_PLAY");
            if(inPlayStore && host == null) {
                if(!isRedditNowInstalled(context)) {
                    showDownloadPrompt(context, url);
                    return;
                } else {
                    showExternalAppPrompt(context, url);
                    return;
                }
            }
            url = "com.elneren.apps.thecuteapp://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Returns the URL to show as an image, or null when the link is not treated as one. The checks
     * run in order, and the first one that matches decides the result.
     */
    private static String resolveImageUrl(String url) {
        String lc = url.toLowerCase();
        if(lc.contains("minus.com")) {
            // minus.com links are not treated as images
            return null;
        }
        // gifv and gfycat links are returned unchanged. open checks the same markers to choose
        // between the viewer and the browser.
        if(lc.contains(".gifv") || lc.contains("gfycat.com")) {
            return url;
        }
        String[] imageExtensions = new String[]{
                // normal image extensions
                ".jpg", ".jpeg", ".png", ".gif"
        };
        for(String ext : imageExtensions) {
            // The test runs on the lowercased copy, so ".JPG" counts, but the original URL is
            // returned.
            if(lc.endsWith(ext)) {
                return url;
            }
        }
        if(url.contains("?")) {
            String[] parts = lc.split("\\?");
            for(String ext : imageExtensions) {
                if(parts[0].endsWith(ext)) {
                    return url;
                }
            }
        }
        Matcher matcher = imgurPattern.matcher(url);
        if(matcher.find()) {
            // don't bother with albums
            if(url.contains("/a/")) return null;
            if(url.contains("/gallery/")) return null;
            String id = matcher.group(1);
            // An id of three or more characters becomes a direct image URL. A shorter id falls
            // through to the next pattern.
            if(id.length() > 2) {
                url = String.format("http://i.imgur.com/%s.jpg", id);
                return url;
            }
        }
        matcher = qkmePattern.matcher(url);
        if(matcher.find()) {
            String id = matcher.group(1);
            if(id.length() > 2) {
                url = String.format("http://i.qkme.me/%s.jpg", id);
                return url;
            }
        }
        matcher = quickmemePattern.matcher(url);
        if(matcher.find()) {
            String id = matcher.group(1);
            if(id.length() > 2) {
                url = String.format("http://i.qkme.me/%s.jpg", id);
                return url;
            }
        }
        matcher = livememePattern.matcher(url);
        if(matcher.find()) {
            String id = matcher.group(1);
            if(id.length() > 2) {
                url = String.format("http://www.livememe.com/%s.jpg", id);
                return url;
            }
        }

        if(url.contains("i.reddituploads.com")) {
            // images on reddit's upload host are used as they are
            return url;
        }
        return null;
    }

    /**
     * Plain substring test: any URL containing youtube.com or youtu.be counts, wherever the text
     * appears.
     */
    private static boolean isVideoUrl(String url) {
        String[] urlPatterns = new String[]{
                "youtube.com", "youtu.be"
        };
        for(String pattern : urlPatterns) {
            if(url.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that
     * exception is the "not installed" result.
     */
    private static boolean isRedditNowInstalled(final Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.elneren.apps.reddit_now", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Yes opens the link in the companion app through RedditNowLinkListener. The other button
     * keeps it in this app through InternalLinkListener.
     */
    private static void showExternalAppPrompt(final Context context, final String url) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.view_reddit_link_in_external_app_title);
        builder.setMessage(R.string.view_reddit_link_in_external_app_message);
        builder.setPositiveButton(R.string.yes, new RedditNowLinkListener(url, context)).
                setNegativeButton(R.string.view_reddit_link_in_external_app_negative_button, new InternalLinkListener(url, context));
        builder.create().show();
    }

    private static void showDownloadPrompt(final Context context, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.download_now_for_reddit_prompt_title);
        builder.setMessage(R.string.download_now_for_reddit_prompt_message);
        // Yes goes to PlayStoreClickListener. No opens the link inside this app through
        // DownloadPromptListener.
        builder.setPositiveButton(R.string.yes, new PlayStoreClickListener(context)).
                setNegativeButton(R.string.no, new DownloadPromptListener(url, context));
        builder.create().show();
    }

}
