/*
 * Stand-in for the ad mediation SDK's ad types, as the served ad config names them.
 */
package ads.constants;

public final class AdTypes {
    public static final String SPLASH = "splash";
    public static final String CONTENT_VIDEO = "content_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String NATIVE = "native";
    public static final String NATIVE_VIDEO = "native_video";
    public static final String FEED = "feed";
    public static final String BANNER = "banner";

    private AdTypes() {
    }
}
