/*
 * Stand-in for the bloom/news SDK's log helper.
 */
package bloomkit.log;

import stubs.kit.LevelLog;

public final class Logger extends LevelLog {
    private Logger() {
    }
}
