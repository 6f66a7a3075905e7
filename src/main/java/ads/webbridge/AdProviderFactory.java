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
import ads.source.AdSourceKeys;

public class AdProviderFactory {

    public static AdProvider createAdProvider(String platform) {
        AdProvider adProvider = null;
        if (AdSourceKeys.PROVIDER_A.equals(platform)) {
            adProvider = new AdProviderA();
        } else if (AdSourceKeys.PROVIDER_B.equals(platform)) {
            adProvider = new AdProviderB();
        } else if (AdSourceKeys.PROVIDER_C.equals(platform)) {
            adProvider = new AdProviderC();
        } else if (AdSourceKeys.PROVIDER_D.equals(platform)) {
            adProvider = new AdProviderD();
        } else if (AdSourceKeys.PROVIDER_E.equals(platform)) {
            adProvider = new AdProviderE();
        } else if (AdSourceKeys.PROVIDER_F.equals(platform)) {
            adProvider = new AdProviderF();
        } else if (AdSourceKeys.PROVIDER_G.equals(platform)) {
            adProvider = new AdProviderG();
        } else if (AdSourceKeys.PROVIDER_H.equals(platform)) {
            adProvider = new AdProviderH();
        }
        return adProvider;
    }
}
