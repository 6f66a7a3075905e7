/*
 * Starts each process by setting up crash reporting, a private "config" preferences file and then
 * three SDKs in a fixed order: an ad manager, an ad client SDK and a game SDK. All three are given
 * the same stored user id. Each SDK's native init is wrapped in a catch for UnsatisfiedLinkError,
 * and a failure turns off that SDK's later setup; a game SDK failure returns from onCreate. After
 * startup, setUserId pushes a new id to the preferences and to all three SDK singletons. The token
 * lives in the same preferences file.
 */
package com.tallevia.dddz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.core.BaseApplication;
import app.util.AppUtils;

import base.device.DeviceProbe;
import base.device.IdentifierHelper;
import bloomkit.log.Logger;
import bloomkit.model.RequestData;
import base.task.TaskManager;
import app.theme.ThemeManager;

import com.tencent.bugly.CrashModule;

import gamekit.bridge.GameBridge;
import gamekit.bridge.GameNative;
import gamekit.log.SdkLog;
import gamekit.util.Checks;

import ads.log.AdLog;
import ads.manager.AdManagerConfig;
import sdk.platform.ads.AdLifecycleListener;
import ads.manager.AdManager;
import bloom.ad.AdClient;
import bloom.ad.AdRequester;
import bloom.ad.AdSdk;
import news.util.DeviceInfo;
import news.util.LocationHelper;
import base.util.ScreenInfo;
import gamesdk.config.GameSdk;
import gamesdk.config.GameSdkParams;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import support.lifecycle.ActivityTracker;
import support.util.MetaDataUtil;
import ads.util.StringDecoder;
import support.web.WebBridge;
import support.web.WebBridgeManager;

import java.io.File;
import java.util.HashMap;

public final class App extends BaseApplication {

    /**
     * Static handle read through getInstance; it is written once per process, in onCreate.
     */
    public static App INSTANCE;
    /**
     * In-memory copy of the stored "userId" preference. setUserId updates it, but setUser(null)
     * leaves it as it is.
     */
    public String userId;
    /**
     * Holds the "userId" and "token" keys; every accessor below dereferences it, so calling them
     * before onCreate assigns it throws NullPointerException.
     */
    public SharedPreferences config;

    public static final App getInstance() {
        return INSTANCE;
    }

    /**
     * Updates the field, the preference and then each SDK singleton in turn. The game SDK step is
     * guarded by a check on its config, which onCreate assigns before that SDK's native init, so
     * the config is present even when the native init fails.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
        config.edit().putString("userId", userId).apply();
        AdManager.SingletonHolder.instance.setUserId(userId);
        AdSdk.SdkHolder.instance.setUserId(userId);
        GameSdk gameSdk = GameSdk.SdkHolder.instance;
        Checks.check(gameSdk.config != null, "GameSdk is not initialized");
        gameSdk.config.userId = userId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化Bugly
        com.tencent.bugly.b.a(CrashModule.getInstance());
        com.tencent.bugly.b.a(this, "YOUR_BUGLY_APP_ID", false, null);

        // INSTANCE and config must be set before getStoredUserId below, which reads config. getInstance
        // returns null until this point.
        INSTANCE = this;
        config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Empty string when nothing is stored yet, so on a first launch every SDK config below
        // receives "".
        this.userId = getStoredUserId();

        // 广告管理器
        AdManager manager = AdManager.SingletonHolder.instance;
        Context applicationContext = getApplicationContext();

        // 广告配置
        AdManagerConfig adConfig = new AdManagerConfig();
        adConfig.appId = "YOUR_APP_ID";
        adConfig.userId = userId;
        adConfig.preload = false;
        adConfig.debug = false;
        adConfig.testMode = false;
        adConfig.mainProcess = true;
        // Level 3 when debug is on, otherwise 6; debug is false here, so the level is 6.
        AdLog.setLevel(adConfig.debug ? 3 : 6);
        ads.util.Checks.check(adConfig != null, StringDecoder.decode(";/0*9&*"));
        ads.util.Checks.check(adConfig != null, StringDecoder.decode(";/0857"));
        manager.initialized = true;
        // The no-argument Handler binds to the calling thread's Looper, which here is the main
        // thread because Application.onCreate runs there.
        manager.handler = new Handler();

        // 应用上下文
        Context context = applicationContext.getApplicationContext();
        Bundle bundle = MetaDataUtil.getMetaData(context);
        if (bundle != null) {
            // Manifest meta-data can override testMode; with no meta-data bundle it keeps the
            // false set above.
            adConfig.testMode = bundle.getBoolean(AdManager.KEY_TEST_MODE, adConfig.testMode);
        }
        // Assigned after the meta-data override so the WebBridge and manager inits below see the
        // final testMode.
        manager.config = adConfig;

        // 调试时检查 FileProvider 路径
        if (adConfig.debug) {
            // Runs only when debug is true. Each of the two checks builds a file path, asks
            // FileProvider for a content URI under a package-derived authority, and logs an error
            // if the URI is missing or ends unexpectedly.
            File file = new File(context.getExternalCacheDir() + StringDecoder.decode("o;/1?--?9?:/'02/=:o*9+*"));
            Uri imageUri = null;
            try {
                // getUriForFile throws IllegalArgumentException when the path is not covered by
                // the provider's configured paths; the empty catch leaves imageUri null, which the
                // next check reports.
                imageUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + StringDecoder.decode("p7:*p8529.,/(5:9,"), file);
                AdLog.log(AdManager.TAG, StringDecoder.decode(";69;3~8529~.,/(5:9,d~),5a") + imageUri);
            } catch (Exception e) {
            }
            if (imageUri == null || !imageUri.toString().endsWith(StringDecoder.decode("o7:*?+:3?:/'02/=:?.=*6mo*9+*"))) {
                AdLog.error(AdManager.TAG,
                        StringDecoder.decode("X529N,/(5:9,~\u9974\u953b\u8830\u6f51\u8130\u0192\u74a7\u804a\u83a3~]:K:3~\u9e1e\u996f\ub1e4\uac46"));
            }

            File filesFile = new File(context.getExternalFilesDir(null) + StringDecoder.decode("oZ/'02/=:o*9+*"));
            Uri filesUri = null;
            try {
                filesUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + StringDecoder.decode("pJJX529N,/(5:9,"), filesFile);
                AdLog.log(AdManager.TAG, StringDecoder.decode(";69;3~8529~.,/(5:9,d~),5a") + filesUri);
            } catch (Exception e) {
            }
            // Parsed as null || (!a && !b), so a null URI short-circuits before toString is
            // called, and a non-null one is reported only when neither suffix matches.
            if (filesUri == null || !filesUri.toString().endsWith(StringDecoder.decode("o**?9&*9,0=2?8529+?:/'02/=:o*9+*"))
                    && !filesUri.toString().endsWith(StringDecoder.decode("o9&*9,0=2?8529+?.=*6o*9+*"))) {
                AdLog.error(AdManager.TAG,
                        StringDecoder.decode("X529N,/(5:9,~\u9974\u953b\u8830\u6f51\u8130\u0192\u74a7\u804a\u83a3~]:K:3~\u9e1e\u996f\ub1e4\uac46"));
            }
        }

        // 首次安装为 1，否则为 0
        int newInstall = 1;
        // Labelled block: a native-library load failure breaks out here. This leaves
        // manager.enabled false and skips the remaining ad-manager setup, while the rest of
        // onCreate still runs.
        adManagerInit:
        {
            // 初始化网页广告接口
            try {
                // The only step in this block whose failure skips the rest of the block.
                WebBridge.getInstance().init(context, manager.config);
            } catch (UnsatisfiedLinkError e) {
                AdLog.error(AdManager.TAG, StringDecoder.decode("\u74a7\u8b76\u897f\u9964\u70ce\u7852"));
                manager.enabled = false;
                break adManagerInit;
            }

            // 初始化网页广告接口管理器
            WebBridgeManager.getInstance().init(manager.config);

            // ImageLoader 配置
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
            // LIFO loads the most recently requested images first. Denying multiple sizes keeps
            // one decoded size per image URI in memory, and disk file names are MD5 hashes of the
            // URIs.
            builder.threadPriority(3);
            builder.denyCacheImageMultipleSizesInMemory();
            builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            builder.diskCacheSize(52428800); // 50 MiB
            builder.tasksProcessingOrder(QueueProcessingType.LIFO);
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            builder.defaultDisplayImageOptions(optionsBuilder.cacheInMemory(true).cacheOnDisk(true).build());

            L.writeLogs(false);

            // 初始化 ImageLoader
            ImageLoader.getInstance().init(builder.build());

            // From API 28 on, WebView data directories cannot be shared between processes, so each
            // non-main process gets its own suffix. The call throws if a WebView already exists in
            // the process, hence the catch that only logs.
            if (manager.config.mainProcess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 获得当前进程的名字
                String process = MetaDataUtil.getProcessName(context);
                if (!context.getPackageName().equals(process)) {
                    try {
                        WebView.setDataDirectorySuffix(process);
                    } catch (Throwable e) {
                        AdLog.error(AdManager.TAG, StringDecoder.decode("+9*Z=*=Z5,9;*/,%K)885&d~") + e.getMessage());
                    }
                }
            }

            // 初始化广告管理器
            manager.initialize(context, null);
            WebBridgeManager.getInstance().init(context);
            ActivityTracker.init(context);
            ActivityTracker.addListener(new AdLifecycleListener(manager));
        }

        // 初始化 BloomAd SDK
        AdSdk adSdk = AdSdk.SdkHolder.instance;
        Context sdkContext = getApplicationContext();
        AdClient clientConfig = new AdClient();
        clientConfig.appId = "YOUR_APP_ID";
        clientConfig.userId = userId;
        clientConfig.channel = null;
        clientConfig.subChannel = null;
        clientConfig.extra = null;
        clientConfig.isDebug = false;
        clientConfig.testMode = false;
        Logger.setLevel(clientConfig.isDebug ? 3 : 6);
        AppUtils.decode(";/0*9&*");
        AppUtils.decode(";/0857");
        Context appContext = sdkContext.getApplicationContext();
        adSdk.appContext = appContext;
        PackageManager packageManager = appContext.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // Any failure here, such as a missing package, leaves metaData null and testMode at
            // false.
            applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            applicationInfo = null;
        }
        Bundle metaData;
        if (applicationInfo != null) {
            metaData = applicationInfo.metaData;
        } else {
            metaData = null;
        }
        if (metaData != null) {
            clientConfig.testMode = metaData.getBoolean(AdSdk.KEY_TEST_MODE, clientConfig.testMode);
        }
        // Only fills an empty slot, so a client already set on the singleton keeps priority and
        // clientConfig, including its testMode override, is then unused.
        if (adSdk.client == null) {
            adSdk.client = clientConfig;
        }
        try {
            bloom.ad.DeviceInfo.AppConfigEntry.instance.init(appContext, adSdk.client);
        } catch (UnsatisfiedLinkError e) {
            Logger.error(AdSdk.TAG, AppUtils.decode("\u74a7\u8b76\u897f\u9964\u70ce\u7852"));
            // Disabling skips the requester setup, location load, SDK init and install report
            // below, but the context and device setup that follows still runs.
            adSdk.enabled = false;
        }
        if (adSdk.enabled) {
            AdRequester.SingletonHolder.instance.config = adSdk.client;
            LocationHelper.SingletonHolder.instance.loadLocation(appContext);
        }
        AppUtils.appContext = appContext;
        TaskManager.getInstance().start();
        // Copies AppUtils.appContext, so it must come after the assignment above; the next lines
        // fill the shared ScreenInfo.metrics object in place.
        DeviceInfo.appContext = AppUtils.appContext;
        DeviceProbe.init(appContext);
        ((WindowManager) AppUtils.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(ScreenInfo.metrics);
        IdentifierHelper.getInstance().init(appContext);
        if (adSdk.enabled) {
            adSdk.init(appContext, null);
            AdRequester requester = AdRequester.SingletonHolder.instance;
            // 上报安装信息
            HashMap<String, Object> params = new HashMap<>();
            params.put(AppUtils.decode("8"), AppUtils.decode("09'+"));
            String installKey = AppUtils.decode("5+U0+*=22");
            // A stored value of 0 means no install time yet. On a first launch the default 0 comes
            // back, the current time is saved and newInstall stays 1; on later launches the value
            // is nonzero, so 0 is sent.
            if (0L == AppUtils.getLong(appContext, "install_at", 0L)) {
                AppUtils.putLong("bloom_ad", appContext, "install_at", System.currentTimeMillis());
            } else {
                newInstall = 0;
            }
            params.put(installKey, newInstall);
            String labelKey = AppUtils.decode("0");
            PackageManager labelPackageManager = appContext.getPackageManager();
            String appLabel;
            try {
                ApplicationInfo labelInfo = labelPackageManager.getPackageInfo(appContext.getPackageName(),
                        0).applicationInfo;
                int labelRes = labelInfo.labelRes;
                // labelRes 0 means the manifest gives the label as a literal string, read from
                // nonLocalizedLabel; otherwise the string resource is resolved. Any exception
                // sends an empty label.
                appLabel = labelRes == 0 ? labelInfo.nonLocalizedLabel.toString()
                        : appContext.getString(labelRes);
            } catch (Exception e) {
                Log.e("utils", "getPackageInfo error: " + e.getMessage());
                appLabel = "";
            }
            params.put(labelKey, appLabel);
            params.put(AppUtils.decode("."), appContext.getPackageName());
            // requester.config is adSdk.client, assigned above, so the report carries that
            // client's user id.
            requester.sendRequest(new RequestData<>(AdRequester.REQUEST_PATH, requester.config.userId, params));
        }
        ThemeManager.setTheme(0);

        // 初始化 GameSdk
        GameSdk gameSdk = GameSdk.SdkHolder.instance;
        Context gameContext = getApplicationContext();
        GameSdkParams gameParams = new GameSdkParams();
        gameParams.appId = "YOUR_APP_ID";
        gameParams.userId = userId;
        gameParams.isDebug = false;
        gameParams.testMode = false;
        SdkLog.setLevel(gameParams.isDebug ? 3 : 6);
        Checks.check(gameParams != null, "context");
        Checks.check(gameParams != null, "config");
        Context gameAppContext = gameContext.getApplicationContext();
        // Assigned before the native init so it is present even when that init fails and onCreate
        // returns early.
        gameSdk.config = gameParams;
        try {
            // On failure this logs, clears allowEmulator and returns, which skips GameBridge setup
            // and the config request; nothing else in onCreate follows, so only game SDK setup is
            // lost.
            GameNative.getInstance().init(gameAppContext, gameSdk.config);
        } catch (UnsatisfiedLinkError e) {
            SdkLog.error("gamesdk", "\u8bf7\u7528\u771f\u673a\u8fd0\u884c");
            gameSdk.allowEmulator = false;
            return;
        }
        GameBridge.getInstance().init(gameSdk.config);
        // Called between the config-based and context-based GameBridge inits, keeping the order
        // the SDK receives them in.
        gameSdk.requestConfig(gameAppContext, null);
        GameBridge.getInstance().init(gameAppContext);
    }

    public final SharedPreferences getConfig() {
        return config;
    }

    public final String getToken() {
        // Returns "" when no token is stored or after setToken(null).
        return String.valueOf(config.getString("token", ""));
    }

    // Android's own (hidden) Context.getUserId() takes the plain name on the compile class path.
    public final String getStoredUserId() {
        // Returns "" when no id is stored.
        return String.valueOf(config.getString("userId", ""));
    }

    /** Sets who is logged in; null ends the session as logout does, by dropping the token. */
    public final void setUser(String userId) {
        if (userId == null) {
            // Only the token is dropped; the userId field, the stored id and the SDK user ids keep
            // their values.
            setToken(null);
        } else {
            setUserId(userId);
        }
    }

    public final void setToken(String token) {
        // apply writes asynchronously. A null value removes the key from SharedPreferences, so
        // getToken then falls back to "".
        config.edit().putString("token", token).apply();
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // Starting an activity from a non-Activity context such as the Application requires
            // FLAG_ACTIVITY_NEW_TASK; a null intent is passed to super unchanged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }
}
