package com.elneren.apps.thecuteapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elneren.apps.thecuteapp.AppVersion;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.dialog.RatePrompt;
import com.elneren.apps.thecuteapp.linkdetail.LinkFragment;
import com.elneren.apps.thecuteapp.linkdetail.NativeAdCallbacks;
import com.elneren.apps.thecuteapp.linkdetail.NativeAdFragment;
import com.elneren.apps.thecuteapp.redditapi.things.FacebookNativeAd;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import java.util.ArrayList;
import java.util.List;

import standin.AdService;

/**
 * Shows the subreddit's posts one page at a time; a horizontal fling turns to the next or the
 * previous page. When the ad service has an ad, one follows the first post and every
 * AD_SPACING-th post after it.
 */
public class MainActivity extends Activity implements NativeAdCallbacks {
    private static final int AD_SPACING = 5;
    /** Links and ads, in page order. */
    private final List<Object> pages = new ArrayList<>();
    private int page;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the version name the request headers send.
        new AppVersion(this);
        RatePrompt.maybeShow(this);
        gestureDetector = new GestureDetector(this, new PageFlingListener(this));
        new LoadPostsTask(this).execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches: the views still get every event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    void showLinks(List<Link> links) {
        for (int i = 0; i < links.size(); i++) {
            pages.add(links.get(i));
            FacebookNativeAd ad = i % AD_SPACING == 0 ? AdService.next() : null;
            if (ad != null) {
                pages.add(ad);
            }
        }
        showPage(0);
    }

    /** Does nothing when there is no such page. */
    void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        page = index;
        Object item = pages.get(index);
        Fragment fragment = item instanceof Link ? LinkFragment.newInstance((Link) item)
                : NativeAdFragment.newInstance((FacebookNativeAd) item);
        // The listing may arrive after the state is saved; the page is then not restored.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    void turnPage(int by) {
        showPage(page + by);
    }

    @Override
    public void registerClickableViews(String adId, View card, List clickables) {
        AdService.registerViewForInteraction(adId, card, clickables);
    }
}
