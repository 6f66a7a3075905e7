/*
 * A plain holder with public mutable fields and no logic. Strings start as null and flags as false
 * until a caller sets them.
 */
package ads.manager;

/**
 * Settings of the ad manager: the app's account, the signed-in user, the channel, and what is
 * passed on to each provider adapter.
 */
public class AdManagerConfig {
    public String appId;
    public String userId;
    public String channel;
    public boolean preload;
    public boolean debug;
    public boolean testMode;
    public boolean mainProcess;
    public Object providerOptions;
    public Object providerExtras;
}
