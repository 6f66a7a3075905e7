/*
 * Stand-in for the ad mediation SDK's precondition check.
 */
package ads.util;

public final class Checks {
    private Checks() {
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
