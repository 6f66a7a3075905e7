/*
 * Holds a log tag, a preferences name and two endpoint strings, each produced by AppUtils.decode
 * when the class loads.
 */
package bloom.ad;

import app.util.AppUtils;

public class AdConstants {
    public static final String LOG_TAG = AppUtils.decode("09'++:3");
    public static final String PREF_NAME = AppUtils.decode("~09'++:3");
    public static final String CONFIG_ENDPOINT = AppUtils.decode("6**.doo=kp7/l%:p;/1oG9<+5*9o");
    public static final String STATS_ENDPOINT;

    static {
        AppUtils.decode("6**.doo5kp7/l%:p;/1o51=79p.6._");
        STATS_ENDPOINT = AppUtils.decode("6**.doo+p7/l%:p;/1o;o");
    }

}
