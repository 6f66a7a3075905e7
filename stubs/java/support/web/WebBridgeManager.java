/*
 * Stand-in for the ad mediation SDK's web-ad bridge manager: holds the config and context that
 * H5 ad pages are served with.
 */
package support.web;

import android.content.Context;

import ads.manager.AdManagerConfig;

public final class WebBridgeManager {
    private static final WebBridgeManager INSTANCE = new WebBridgeManager();
    public AdManagerConfig config;
    public Context context;

    public static WebBridgeManager getInstance() {
        return INSTANCE;
    }

    public void init(AdManagerConfig config) {
        this.config = config;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
