/*
 * Posts a RequestData to a URL built from a DeviceInfo key string plus a fixed suffix, and
 * AdRequestCallback only logs the result. One shared instance is reached through SingletonHolder.
 */
package bloom.ad;

import bloomkit.model.RequestData;
import app.util.AppUtils;
import news.util.HttpClientHolder;

public class AdRequester {

    public static final String TAG = AppUtils.decode("09'++:3");
    public static final String REQUEST_PATH = AppUtils.decode("knnnnn");
    public static final String FALLBACK_PATH = AppUtils.decode("knnnnj");

    public AdClient config;

    public static class SingletonHolder {
        public static AdRequester instance = new AdRequester();
    }


    /**
     * DeviceInfo.init must run first, because the URL base comes from its fields and its config's
     * isDebug flag. Debug builds use deviceKey and all others use appKey.
     */
    public final void sendRequest(RequestData request) {
        StringBuilder b = new StringBuilder();
        DeviceInfo deviceInfo = DeviceInfo.AppConfigEntry.instance;
        b.append(deviceInfo.config.isDebug ? deviceInfo.deviceKey : deviceInfo.appKey)
                .append(AppUtils.decode("o:=*=q,9./,*o,9./,*Z=*=o).2/=:"));
        HttpClientHolder.client.postBody(b.toString(), request, new AdRequestCallback(true));
    }

}
