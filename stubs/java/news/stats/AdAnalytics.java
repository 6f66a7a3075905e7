/*
 * Stand-in for the news SDK's ad statistics: logs each ad event with the ad's app.
 */
package news.stats;

import android.util.Log;

import news.ad.NewsAd;

public final class AdAnalytics {
    private AdAnalytics() {
    }

    public static void trackEvent(NewsAd ad, String event) {
        Log.i("AdAnalytics", event + " " + ad.getPackageName());
    }
}
