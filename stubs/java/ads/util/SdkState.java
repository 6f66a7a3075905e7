/*
 * Stand-in for the ad mediation SDK's ready flag, set once its config has loaded.
 */
package ads.util;

public final class SdkState {
    public static volatile boolean ready;

    private SdkState() {
    }

    public static void markReady() {
        ready = true;
    }
}
