/*
 * Stand-in for the ad mediation SDK's ready flag, marked once its config has loaded; nothing here
 * reads it.
 */
package ads.util;

public final class SdkState {
    private SdkState() {
    }

    public static void markReady() {
    }
}
