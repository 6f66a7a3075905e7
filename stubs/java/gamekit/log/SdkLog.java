/*
 * Stand-in for the game SDK's log helper.
 */
package gamekit.log;

import stubs.kit.LevelLog;

public final class SdkLog extends LevelLog {
    private SdkLog() {
    }
}
