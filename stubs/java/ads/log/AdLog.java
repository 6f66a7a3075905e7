/*
 * Stand-in for the ad mediation SDK's log helper.
 */
package ads.log;

import stubs.kit.LevelLog;

public final class AdLog extends LevelLog {
    private AdLog() {
    }
}
