/*
 * Registers common parameters on the shared HttpClient and derives the base strings that other
 * classes build URLs from. init must run before AdSdk.requestAd or AdRequester.sendRequest, since
 * both read config and the key fields from the shared instance. It adds the app id, a device id,
 * an API version, the OS type and version, and the app version when package info is readable. It
 * then turns client logging off.
 */
package bloom.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import bloomkit.http.HttpClient;
import app.util.AppUtils;
import news.util.HttpClientHolder;

/**
 * 说明：设备信息
 */
public class DeviceInfo {
    /**
     * Set by init. Its isDebug flag selects which key string the requesters use.
     */
    public AdClient config;
    public String deviceKey;
    public String sessionKey;
    public String appKey;
    public String channelKey;
    public String packageKey;

    private DeviceInfo() {
    }

    public static class AppConfigEntry {
        public static DeviceInfo instance = new DeviceInfo();
    }

    public void init(Context context, AdClient appConfig) {
        this.config = appConfig;
        HttpClient client = HttpClientHolder.client;
        client.addCommonParam(AppUtils.decode("=..U:"), config.appId);
        String deviceIdKey = AppUtils.decode(":9(5;9U:");
        // The device id is looked up in memory first, then in "bloom_ad" preferences under
        // "device_id", and is computed only if both are empty. The computed id is saved, so later
        // launches reuse it.
        if (TextUtils.isEmpty(AppUtils.deviceId)) {
            AppUtils.deviceId = (String) AppUtils.getPref("bloom_ad", context, "device_id", null);
            if (TextUtils.isEmpty(AppUtils.deviceId)) {
                // Each Build field adds one digit, its length mod 10; for example, a MODEL of
                // "Pixel 7" (7 characters) adds "7". The 13 digits follow "35", then ANDROID_ID
                // and AppUtils.getHardwareInfo are appended, and the whole string goes to
                // AppUtils.digest.
                StringBuilder builder = new StringBuilder("35");
                builder.append(Build.BOARD.length() % 10);
                builder.append(Build.BRAND.length() % 10);
                builder.append(Build.CPU_ABI.length() % 10);
                builder.append(Build.DEVICE.length() % 10);
                builder.append(Build.DISPLAY.length() % 10);
                builder.append(Build.HOST.length() % 10);
                builder.append(Build.ID.length() % 10);
                builder.append(Build.MANUFACTURER.length() % 10);
                builder.append(Build.MODEL.length() % 10);
                builder.append(Build.PRODUCT.length() % 10);
                builder.append(Build.TAGS.length() % 10);
                builder.append(Build.TYPE.length() % 10);
                builder.append(Build.USER.length() % 10);
                builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                builder.append(AppUtils.getHardwareInfo(context));
                AppUtils.deviceId = AppUtils.digest(builder.toString());
                AppUtils.putPref("bloom_ad", context, "device_id", AppUtils.deviceId);
            }
        }
        client.addCommonParam(deviceIdKey, AppUtils.deviceId);
        String apiVersionKey = AppUtils.decode("=..H9,+5/0");
        // The same fixed version string that AdSdk.requestAd sends.
        client.addCommonParam(apiVersionKey, "2.3.3(45)");
        String osTypeKey = AppUtils.decode("/+J%.9");
        client.addCommonParam(osTypeKey, AppUtils.decode("=0:,/5:"));
        String osVersionKey = AppUtils.decode("/+H9,+5/0");
        client.addCommonParam(osVersionKey, String.valueOf(Build.VERSION.SDK_INT));
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e("utils", "getPackageInfo error: " + e.getMessage());
        }
        // If getPackageInfo threw, the error was logged and this parameter is skipped.
        if (packageInfo != null) {
            String appVersionKey = AppUtils.decode("6/+*H9,+5/0");
            // The format is versionName(versionCode); for example, "1.2" and 12 give "1.2(12)".
            client.addCommonParam(appVersionKey, packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        }
        client.setLogEnabled(false);

        // sdkKey is derived from the app id and the app's assets. Each key field below is an
        // AppUtils.decode result followed by it.
        String sdkKey = com.mob.newssdk.utils.a.d(appConfig.appId, context.getResources().getAssets());
        deviceKey = AppUtils.decode("6**.doo=.5q-=l") + sdkKey;
        sessionKey = AppUtils.decode("6**.+doo=.5") + sdkKey;
        appKey = AppUtils.decode("6**.+doo:,") + sdkKey;
        channelKey = AppUtils.decode("6**.+doo+") + sdkKey;
        packageKey = AppUtils.decode("6**.+doo;:0") + sdkKey;
    }

}
