package com.elneren.apps.thecuteapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the YouTube video of the "url" extra in its embed page.
 */
public class ActivityYouTube extends Activity {

    /** The video id of a youtube.com/watch?v= or a youtu.be/ link. */
    private static final Pattern videoIdPattern =
            Pattern.compile("(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([\\w-]+)");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Matcher matcher = videoIdPattern.matcher(url);
        webView.loadUrl(matcher.find() ? "https://www.youtube.com/embed/" + matcher.group(1) : url);
    }
}
