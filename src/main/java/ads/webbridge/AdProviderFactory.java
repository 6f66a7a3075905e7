/*
 * Turns a platform key into a new AdProvider by comparing it against the AdSourceKeys constants,
 * one fresh instance per call. Because equals is called on each constant, a null or unrecognised
 * platform falls through every branch and returns null, which callers must check.
 */
package ads.webbridge;

import ads.provider.AdProvider;
import ads.provider.AdProviderA;
import ads.provider.AdProviderB;
import ads.provider.AdProviderC;
import ads.provider.AdProviderD;
import ads.provider.AdProviderE;
import ads.provider.AdProviderF;
import ads.provider.AdProviderG;
import ads.provider.AdProviderH;
import ads.constants.AdSourceKeys;

public class AdProviderFactory {

    /**
     * Nothing is cached, so two calls with the same key return two distinct provider objects.
     */
    public static AdProvider createAdProvider(String platform) {
        AdProvider adProvider = null;
        if (AdSourceKeys.FIRST_SOURCE.equals(platform)) {
            adProvider = new AdProviderA();
        } else if (AdSourceKeys.SECOND_SOURCE.equals(platform)) {
            adProvider = new AdProviderB();
        } else if (AdSourceKeys.FOURTH_SOURCE.equals(platform)) {
            adProvider = new AdProviderC();
        } else if (AdSourceKeys.FIFTH_SOURCE.equals(platform)) {
            adProvider = new AdProviderD();
        } else if (AdSourceKeys.SIXTH_SOURCE.equals(platform)) {
            adProvider = new AdProviderE();
        } else if (AdSourceKeys.SEVENTH_SOURCE.equals(platform)) {
            adProvider = new AdProviderF();
        } else if (AdSourceKeys.EIGHTH_SOURCE.equals(platform)) {
            adProvider = new AdProviderG();
        } else if (AdSourceKeys.NINTH_SOURCE.equals(platform)) {
            adProvider = new AdProviderH();
        }
        return adProvider;
    }
}
