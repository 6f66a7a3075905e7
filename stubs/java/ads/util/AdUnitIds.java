/*
 * Stand-in for the ad mediation SDK's request ids: a new id for each ad request.
 */
package ads.util;

import java.util.UUID;

public final class AdUnitIds {
    private AdUnitIds() {
    }

    public static String next() {
        return UUID.randomUUID().toString();
    }
}
