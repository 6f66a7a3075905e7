/*
 * A plain holder of public, mutable fields with no behaviour. Until set, each field holds Java's
 * default of null or false.
 */
package bloom.ad;

import bloomkit.model.AdConfig;

/**
 * The bloom SDK's client settings, and the ad strategy and ad ids served for them.
 */
public class AdClient {
    public String appId;
    public String userId;
    public String channel;
    public String subChannel;
    public Object extra;
    public boolean isDebug;
    public boolean testMode;
    public AdConfig config;
    public String nativeAdId;
    public String interstitialAdId;
    public String adId;
}
