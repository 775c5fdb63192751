// Stand-in for the native ad service: it has no ad to give unless a test offers one, records the
// views registered for each ad and counts their clicks as ad clicks.
package standin;

import android.view.View;

import com.elneren.apps.thecuteapp.redditapi.things.FacebookNativeAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdService {
    private static final ArrayDeque<FacebookNativeAd> ADS = new ArrayDeque<>();
    private static final Map<String, List<View>> REGISTERED = new HashMap<>();
    private static final Map<String, Integer> CLICKS = new HashMap<>();

    private AdService() {
    }

    /** Used by tests only: the next call to next() gives this ad. */
    public static synchronized void offer(FacebookNativeAd ad) {
        ADS.add(ad);
    }

    /** The next ad, or null when there is none. */
    public static synchronized FacebookNativeAd next() {
        return ADS.poll();
    }

    public static synchronized void registerViewForInteraction(String adId, View card, List<View> clickables) {
        REGISTERED.put(adId, clickables);
        for (View v : clickables) {
            v.setOnClickListener(view -> click(adId));
        }
    }

    private static synchronized void click(String adId) {
        CLICKS.merge(adId, 1, Integer::sum);
    }

    /** The clickable views registered for adId, or null. */
    public static synchronized List<View> registered(String adId) {
        return REGISTERED.get(adId);
    }

    public static synchronized int clicks(String adId) {
        return CLICKS.getOrDefault(adId, 0);
    }
}
