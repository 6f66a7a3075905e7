/*
 * Stand-in for the ad mediation SDK's native web-ad bridge; the real one loads a native library.
 * The app hands it the settings the web ads are shown with; the stand-in needs none.
 */
package support.web;

import android.content.Context;

import ads.manager.AdManagerConfig;

public final class WebBridge {
    private static final WebBridge INSTANCE = new WebBridge();

    public static WebBridge getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdManagerConfig config) {
    }
}
