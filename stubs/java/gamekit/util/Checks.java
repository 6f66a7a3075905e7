/*
 * Stand-in for the game SDK's precondition check.
 */
package gamekit.util;

public final class Checks {
    private Checks() {
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
