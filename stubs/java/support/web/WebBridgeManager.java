/*
 * Stand-in for the ad mediation SDK's web-ad bridge manager: the app hands it the config and
 * context that H5 ad pages are served with; the stand-in needs neither.
 */
package support.web;

import android.content.Context;

import ads.manager.AdManagerConfig;

public final class WebBridgeManager {
    private static final WebBridgeManager INSTANCE = new WebBridgeManager();

    public static WebBridgeManager getInstance() {
        return INSTANCE;
    }

    public void init(AdManagerConfig config) {
    }

    public void init(Context context) {
    }
}
