/*
 * Coordinates ad requests for the app around one shared manager. A one-shot initialization loads
 * remote configuration through ConfigManager, creates one AdProvider per source-key prefix, and
 * keeps, per prefix, one weighted-random source whose provider initialized. The public load
 * methods pass through ensureInitialized, which checks the enabled flag and the main thread and
 * queues work until state reaches 2. Each request then calls resolveAd to turn a placement into an
 * AdSource and hands it to the provider found in loaders under that source key. Listener events
 * come back through callback objects that track, report errors, retry and update the shared fields
 * state, pendingCallbacks, requesting and lastRequestTime.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;


import ads.constants.AdSourceKeys;
import ads.constants.AdTypes;
import ads.fragment.ProxyFragment;
import ads.log.AdLog;
import ads.model.AdConfigData;
import ads.provider.AdProvider;
import ads.util.ActivityUtils;
import ads.util.AdUnitIds;
import ads.util.Checks;
import ads.util.StringDecoder;
import ads.webbridge.AdProviderFactory;
import ads.webbridge.BridgeException;
import ads.webbridge.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The private constructor means the only instance is SingletonHolder.instance. config and handler
 * are not assigned in this class: config is guarded by Checks.check in most entry points, and
 * handler is used unchecked by loadSplash and requestRewardVideo.
 */
public class AdManager {
    public static final String TAG = StringDecoder.decode("");
    public static final String DEFAULT_TEXT = StringDecoder.decode("");
    /** Manifest meta-data key that switches the ad networks to test ads. */
    public static final String KEY_TEST_MODE = "ads.test_mode";
    public boolean initialized;
    public Handler handler;
    public AdManagerConfig config;
    /**
     * When false, ensureInitialized reports error -10008 to the listener and runs neither action.
     */
    public boolean enabled = true;
    // 0: not initialized, 1: initializing, 2: ready
    public int state = 0;
    /**
     * Callbacks waiting on the config load in progress; each gets exactly one onSuccess or
     * onFailure when the load completes, and the list is then cleared.
     */
    public List<InitCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Time of the last accepted reward-video request. showRewardVideo refuses requests within 5000
     * ms of it, and AdShowCallback.onError resets it to 0 on final failure so the next tap is not
     * throttled.
     */
    public long lastRequestTime = 0L;
    /**
     * True while a reward-video request is outstanding. It is cleared by the timeout task, by a
     * resolve error, by every AdShowCallback event except a retrying error, and showRewardVideo
     * refuses new requests while it is set and under 60000 ms old.
     */
    public boolean requesting = false;
    /**
     * Maps a full source key, not a prefix, to the initialized provider serving it. It is filled
     * during initialize, and every request looks up its provider here by AdSource.getSourceKey().
     */
    public Map<String, AdProvider> loaders = new HashMap<>();

    private AdManager() {}

    /**
     * Rebuilds results in request order: for each pair it removes the first item of that pair's
     * queue in map, skipping pairs whose queue is missing or empty. Example: pairs [A, B, A] with
     * A→[a1, a2] and B→[b1] gives [a1, b1, a2]. The queues are consumed and the map is cleared, so
     * each batch can be collected once.
     */
    public static List collectInOrder(AdManager adManager, List pairs, Map map) {
        ArrayList list = new ArrayList<>(pairs.size());
        for (Pair pair : (List<Pair>) pairs) {
            List queue = (List) map.get(pair);
            if (queue != null && !queue.isEmpty()) {
                list.add(queue.remove(0));
            }
        }
        map.clear();
        return list;
    }

    /**
     * Resolves a splash source and asks its provider to load it, with a timeout task posted for
     * the time left until deadline plus 200 ms. A resolve error goes to the listener only when the
     * Activity is still alive, and nothing is posted. timedOut and retryFlag are one-element
     * arrays passed by reference to both the timeout task and SplashLoadCallback, so a change by
     * one is seen by the other.
     */
    public static void loadSplash(AdManager adManager, Activity activity, String requestId, String placementId,
            ViewGroup container, View view, long deadline, SplashListener listener, int retryCount, long timestamp) {
        AdConfigData.AdSource adSource;
        try {
            adSource = adManager.resolveAd(activity, AdTypes.SPLASH, placementId);
        } catch (BridgeException e) {
            if (listener != null && ActivityUtils.isAlive(activity)) {
                int errorCode = e.getErrorCode();
                String message = e.getMessage();
                listener.onError(requestId, errorCode, message);
            }
            return;
        }
        boolean[] timedOut = new boolean[1];
        timedOut[0] = false;
        SplashTimeoutRunnable timeoutRunnable = new SplashTimeoutRunnable(timedOut, listener, activity, requestId);
        // Remaining milliseconds until deadline, cast to int. Example: a deadline 3000 ms ahead
        // gives timeout 3000, which the provider receives, and the timeout task is posted to run
        // after 3200 ms.
        int timeout = (int) (deadline - System.currentTimeMillis());
        adManager.handler.postDelayed(timeoutRunnable, timeout + 200L);
        boolean[] retryFlag = new boolean[1];
        retryFlag[0] = true;
        adManager.loaders.get(adSource.getSourceKey())
                .loadSplash(activity, adSource, container, view, timeout,
                new SplashLoadCallback(adManager, retryFlag, requestId, placementId, adSource, timedOut, timeoutRunnable,
                        listener, activity, retryCount, timestamp, container, view, deadline));
    }

    /**
     * Fills proxyFragment with a content-video fragment. Before initialization completes, it runs
     * ensureInitialized with LoadTask as the success action and EmptyResultTask as the failure
     * action. Once ready, it resolves the source and asks the provider for a fragment, then either
     * sets that fragment as the content or shows an error text on the proxy.
     */
    public static void loadContentFragment(AdManager adManager, ProxyFragment proxyFragment, Activity activity,
            String placementId, VideoListener videoListener) {
        if (2 != adManager.state) {
            adManager.ensureInitialized(activity, null, videoListener,
                    new LoadTask(adManager, proxyFragment, activity, placementId, videoListener),
                    new EmptyResultTask(proxyFragment));
        } else {
            String error;
            // The labeled block sends both failure cases, a resolve error and a provider returning
            // null, to the one showError call below, each with its own error text.
            resolve: {
                AdConfigData.AdSource adSource;
                try {
                    adSource = adManager.resolveAd(activity, AdTypes.CONTENT_VIDEO, placementId);
                } catch (BridgeException e) {
                    if (videoListener != null && ActivityUtils.isAlive(activity)) {
                        // The unit id is null on this path because no unit id is created for
                        // content fragments.
                        videoListener.onError(null, e.getErrorCode(), e.getMessage());
                    }
                    // Combines the BridgeException's code and message into the text shown on the
                    // proxy fragment.
                    error = new StringBuilder("").append(e.getErrorCode()).append("").append(e.getMessage()).toString();
                    break resolve;
                }
                Fragment fragment = adManager.loaders.get(adSource.getSourceKey())
                        .createContentFragment(activity, adSource,
                        new VideoAdListener(placementId, adSource, videoListener, activity));
                // A null fragment means the provider could not build content for this source, so
                // the proxy shows a fixed error text instead.
                if (fragment != null) {
                    proxyFragment.setContent(fragment);
                    return;
                }
                error = StringDecoder.decode("");
            }
            proxyFragment.showError(error);
        }
    }

    /**
     * Reports a load failure for the source to ConfigManager. For second-source keys with status
     * 6000, the number after the full-width colon in msg is also reported as its own status.
     * Example: a msg ending in '：40020' reports both 6000 and 40020. msg is read only in that
     * branch, which is why onAdClose can pass null with status -9999.
     */
    public static void reportError(AdManager adManager, String adType, AdConfigData.AdSource adItem, String unitId,
            int statusCode, String msg) {
        ConfigManager.getInstance().reportLoadError(adType, adItem, unitId, statusCode);
        if (adItem.getSourceKey().startsWith(AdSourceKeys.SECOND_SOURCE) && 6000 == statusCode) {
            // a detail code may follow the full-width colon in the message
            int colonIndex = msg.indexOf(65306);
            if (colonIndex >= 0) {
                // Parsing starts at the character after the colon; trailing text, or no text at
                // all, makes parseInt throw and the detail report is dropped by the catch.
                colonIndex++;
                try {
                    int detailCode = Integer.parseInt(msg.substring(colonIndex));
                    ConfigManager.getInstance().reportLoadError(adType, adItem, unitId, detailCode);
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Applies three regex replacements in a row, each with a pattern and replacement from
     * StringDecoder, and returns null unchanged. AdShowCallback.onError uses the result for its
     * log and the listener, while reportError still receives the raw message.
     */
    public static String sanitizeMessage(AdManager adManager, String message) {
        return message != null
                ? message.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                .replaceAll(StringDecoder.decode(""), StringDecoder.decode("")) : message;
    }

    /**
     * Runs at most one config load at a time. In state 2 the callback is answered immediately.
     * Otherwise it is queued, and only a caller that finds state 0 starts the load and moves to
     * state 1; later callers in state 1 just wait in pendingCallbacks. A failed load returns state
     * to 0, so a later call can try again.
     */
    public final void initialize(Context context, InitCallback initCallback) {
        if (2 == state) {
            if (initCallback != null) {
                initCallback.onSuccess();
            }
            return;
        }
        if (initCallback != null) {
            pendingCallbacks.add(initCallback);
        }
        if (1 == state) {
            return;
        }
        state = 1;
        // config.appId is read with no null check here; callers that come through
        // ensureInitialized have already checked config.
        ConfigManager.getInstance().load(context, config.appId, "", new ConfigManager.LoadCallback() {
            @Override
            public void onLoaded(AdConfigData configData) {
                // A null result counts as failure, and all queued callbacks get onFailure.
                if (configData != null) {
                    AdManager adManager = AdManager.this;
                    Map<String, AdConfigData.SourceConfig> sources = ConfigManager.getInstance().getSources();
                    // One provider per prefix. The chain below matches each source key against the
                    // prefixes in order FIRST to NINTH, uses the first prefix the key starts with,
                    // and creates a provider only the first time that prefix is seen. Keys that
                    // match no prefix are skipped.
                    HashMap providers = new HashMap<>();
                    for (String sourceKey : sources.keySet()) {
                        String prefix = AdSourceKeys.FIRST_SOURCE;
                        if (sourceKey.startsWith(prefix)) {
                            if (providers.containsKey(prefix)) {
                                continue;
                            }
                        } else {
                            prefix = AdSourceKeys.SECOND_SOURCE;
                            if (sourceKey.startsWith(prefix)) {
                                if (providers.containsKey(prefix)) {
                                    continue;
                                }
                            } else {
                                // prefix still holds SECOND_SOURCE from the check above, so that
                                // is the value the factory receives for the THIRD_SOURCE slot.
                                String thirdPrefix = AdSourceKeys.THIRD_SOURCE;
                                if (sourceKey.startsWith(thirdPrefix)) {
                                    if (!providers.containsKey(thirdPrefix)) {
                                        // served by the provider of the second source prefix
                                        providers.put(thirdPrefix, AdProviderFactory.createAdProvider(prefix));
                                    }
                                    continue;
                                }
                                prefix = AdSourceKeys.FOURTH_SOURCE;
                                if (sourceKey.startsWith(prefix)) {
                                    if (providers.containsKey(prefix)) {
                                        continue;
                                    }
                                } else {
                                    prefix = AdSourceKeys.FIFTH_SOURCE;
                                    if (sourceKey.startsWith(prefix)) {
                                        if (providers.containsKey(prefix)) {
                                            continue;
                                        }
                                    } else {
                                        prefix = AdSourceKeys.SIXTH_SOURCE;
                                        if (sourceKey.startsWith(prefix)) {
                                            if (providers.containsKey(prefix)) {
                                                continue;
                                            }
                                        } else {
                                            prefix = AdSourceKeys.SEVENTH_SOURCE;
                                            if (sourceKey.startsWith(prefix)) {
                                                if (providers.containsKey(prefix)) {
                                                    continue;
                                                }
                                            } else {
                                                prefix = AdSourceKeys.EIGHTH_SOURCE;
                                                if (sourceKey.startsWith(prefix)) {
                                                    if (providers.containsKey(prefix)) {
                                                        continue;
                                                    }
                                                } else {
                                                    prefix = AdSourceKeys.NINTH_SOURCE;
                                                    if (!sourceKey.startsWith(prefix) || providers.containsKey(prefix)) {
                                                        continue;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only for the first key of a new prefix; later keys with the same
                        // prefix hit one of the continue statements above.
                        providers.put(prefix, AdProviderFactory.createAdProvider(prefix));
                    }
                    // For each prefix, collects the sources whose keys start with it and which
                    // have no disabled reason, and sums their weights.
                    for (Map.Entry entry : (Set<Map.Entry>) providers.entrySet()) {
                        Map.Entry selected = null;
                        ArrayList entryList = new ArrayList<>(sources.size());
                        int totalWeight = 0;
                        for (Map.Entry<String, AdConfigData.SourceConfig> next : sources.entrySet()) {
                            if (next.getKey().startsWith((String) entry.getKey()) && next.getValue().getDisabledReason() == null) {
                                entryList.add(next);
                                totalWeight += next.getValue().getWeight();
                            }
                        }
                        // weighted random pick among the enabled sources of this prefix
                        pick: {
                            if (totalWeight > 0) {
                                // nextInt returns 0 to totalWeight-1, and the loop picks the first
                                // source whose running weight sum exceeds that draw. Example:
                                // weights 3 and 1 give draws 0–2 for the first source and 3 for
                                // the second, so odds are 3:1. A total that is not positive leaves
                                // selected null, and the prefix gets no provider.
                                int randomResult = new Random().nextInt(totalWeight);
                                Iterator iterator = entryList.iterator();
                                int currentSum = 0;
                                Map.Entry candidate;
                                do {
                                    if (!iterator.hasNext()) {
                                        break pick;
                                    }
                                    candidate = (Map.Entry) iterator.next();
                                    currentSum += ((AdConfigData.SourceConfig) candidate.getValue()).getWeight();
                                } while (randomResult >= currentSum);
                                selected = candidate;
                            }
                        }
                        // Only the chosen source key is registered in loaders, so at most one
                        // source per prefix can serve requests; if init returns false or throws,
                        // the prefix serves none.
                        if (selected != null) {
                            String key = (String) selected.getKey();
                            AdConfigData.SourceConfig value = (AdConfigData.SourceConfig) selected.getValue();
                            try {
                                String tag = AdManager.TAG;
                                AdLog.log(tag, StringDecoder.decode("") + key);
                                AdProvider provider = (AdProvider) entry.getValue();
                                AdManagerConfig managerConfig = adManager.config;
                                // The provider is initialized with the chosen source's config plus
                                // the manager-wide providerOptions and providerExtras.
                                if (provider.init(context, value, managerConfig.providerOptions, managerConfig.providerExtras)) {
                                    AdLog.log(tag, StringDecoder.decode("") + key);
                                    adManager.loaders.put(key, provider);
                                    continue;
                                }
                                AdLog.log(tag, StringDecoder.decode("") + key);
                            } catch (Throwable th) {
                                AdLog.logThrowable(AdManager.TAG, StringDecoder.decode(""), th);
                            }
                        }
                    }
                    // Removes every source without a provider in loaders from the map returned by
                    // ConfigManager.getSources().
                    Iterator<Map.Entry<String, AdConfigData.SourceConfig>> iterator = sources.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, AdConfigData.SourceConfig> sourceEntity = iterator.next();
                        if (!adManager.loaders.containsKey(sourceEntity.getKey())) {
                            iterator.remove();
                        }
                    }
                    AdManager manager = AdManager.this;
                    // State becomes 2 before the callbacks run, so a callback that calls
                    // initialize again is answered at once instead of being queued.
                    manager.state = 2;
                    for (InitCallback callback : manager.pendingCallbacks) {
                        callback.onSuccess();
                    }
                } else {
                    AdManager manager = AdManager.this;
                    // Resetting to 0 lets the next initialize call start a fresh load.
                    manager.state = 0;
                    for (InitCallback callback : manager.pendingCallbacks) {
                        callback.onFailure();
                    }
                }
                // Cleared after either outcome, so each queued callback is called only once.
                AdManager.this.pendingCallbacks.clear();
            }
        });
    }

    /**
     * Stores the user id on the shared config and fails through Checks.check if config has not
     * been set.
     */
    public void setUserId(String userId) {
        Checks.check(config != null, StringDecoder.decode(""));
        config.userId = userId;
    }

    /**
     * Stores the channel on the shared config; onReward copies it into the reward report when
     * verification is enabled.
     */
    public void setChannel(String channel) {
        Checks.check(config != null, StringDecoder.decode(""));
        config.channel = channel;
    }

    /**
     * Maps a placement id to an AdSource through three checks, each logging and throwing a
     * BridgeException with its own code. The codes are -10011 when the placement is unknown,
     * -10012 when its ad type differs from the requested type, and -10013 when
     * ConfigManager.selectSource picks nothing. Callers pass an AdTypes constant as channel, and
     * that value is compared with the placement's ad type.
     */
    public final AdConfigData.AdSource resolveAd(Context context, String channel, String s) throws BridgeException {
        AdConfigData.Placement placement = ConfigManager.getInstance().getPlacement(s);
        if (placement == null) {
            AdLog.error(TAG, StringDecoder.decode(""));
            throw new BridgeException(-10011, StringDecoder.decode(""));
        }
        if (!channel.equals(placement.getAdType())) {
            AdLog.error(TAG, StringDecoder.decode(""));
            throw new BridgeException(-10012, StringDecoder.decode(""));
        }
        AdConfigData.AdSource adSource = ConfigManager.getInstance().selectSource(context, channel, s);
        if (adSource == null) {
            AdLog.error(TAG, StringDecoder.decode(""));
            throw new BridgeException(-10013, StringDecoder.decode(""));
        }
        AdLog.log(TAG, StringDecoder.decode("") + adSource.getSourceKey() + "" + adSource.getSlotId());
        return adSource;
    }

    /**
     * Starts one reward-video load attempt. A resolve error goes to the listener and clears
     * requesting. Otherwise a 10000 ms timeout task is posted that sets timedOut, clears
     * requesting and reports -10006; every AdShowCallback event removes that task from the
     * handler. retryFlag and retryCount let AdShowCallback.onError call back here with one attempt
     * fewer until the deadline.
     */
    public final void requestRewardVideo(Activity activity, String unitId, String placementId, boolean forceLoad,
            RewardListener rewardListener, int retryCount, long deadline) {
        AdConfigData.AdSource adSource;
        try {
            adSource = resolveAd(activity, AdTypes.REWARD_VIDEO, placementId);
        } catch (BridgeException e) {
            if (rewardListener != null && ActivityUtils.isAlive(activity)) {
                rewardListener.onError(unitId, e.getErrorCode(), e.getMessage());
            }
            requesting = false;
            return;
        }
        // Held in a one-element array so the anonymous timeout task can change it and the
        // provider, which receives the same array, can see the change.
        boolean[] timedOut = new boolean[]{false};
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                AdLog.log(AdManager.TAG, StringDecoder.decode(""));
                timedOut[0] = true;
                AdManager.this.requesting = false;
                if (rewardListener != null && ActivityUtils.isAlive(activity)) {
                    rewardListener.onError(unitId, -10006, StringDecoder.decode(""));
                }
            }
        };
        handler.postDelayed(timeoutRunnable, 10000L);
        // Starts true, and every AdShowCallback event except onError clears it, so only an error
        // arriving before any other event can trigger a retry.
        boolean[] retryFlag = {true};
        loaders.get(adSource.getSourceKey()).loadRewardVideo(activity, adSource, forceLoad, timedOut, unitId,
                new AdShowCallback(this, retryFlag, timeoutRunnable, unitId, placementId, adSource, rewardListener,
                        activity, retryCount, deadline, forceLoad));
    }

    /**
     * Gate for each public load path. A disabled manager reports -10008 and a call off the main
     * thread reports -10007. Either way the listener is told only if the context is not an
     * Activity or the Activity is alive, and neither action runs. Otherwise initialize gets the
     * application context and an InitCallbackWrapper that runs successAction on success, or
     * failureAction plus error -10000 on failure.
     */
    public final void ensureInitialized(Context context, String unitId, AdListener adListener, Runnable successAction,
            Runnable failureAction) {
        Checks.check(config != null, StringDecoder.decode(""));
        if (!enabled) {
            if (adListener != null && (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context))) {
                adListener.onError(unitId, -10008, StringDecoder.decode(""));
            }
            return;
        }
        // initialize and the queued callbacks change state and pendingCallbacks without
        // synchronization, so every call is kept on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (adListener != null && (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context))) {
                adListener.onError(unitId, -10007, StringDecoder.decode(""));
            }
            return;
        }
        initialize(context.getApplicationContext(),
                new InitCallbackWrapper(successAction, failureAction, adListener, context, unitId));
    }

    /**
     * Fails through Checks.check when config has not been set, rather than returning null.
     */
    public AdManagerConfig getConfig() {
        Checks.check(config != null, StringDecoder.decode(""));
        return config;
    }

    /**
     * Returns a ProxyFragment immediately. The load action set here calls loadContentFragment, so
     * nothing is resolved until ProxyFragment runs that action.
     */
    public Fragment createFragment(Activity activity, String placementId, VideoListener videoListener) {
        Checks.check(config != null, StringDecoder.decode(""));
        ProxyFragment proxyFragment = ProxyFragment.newInstance();
        proxyFragment.setLoadAction(new Runnable() {
            @Override
            public void run() {
                AdManager.loadContentFragment(AdManager.this, proxyFragment, activity, placementId, videoListener);
            }
        });
        return proxyFragment;
    }

    /**
     * Takes a fresh unit id from AdUnitIds before initializing, so errors raised during
     * initialization carry it too. After init, the work is skipped silently if the Activity has
     * finished; otherwise the source is resolved and its provider loads it with a
     * SingleAdListener. No failure action is passed, so an init failure reaches the listener only
     * as InitCallbackWrapper's -10000 error.
     */
    public void loadInterstitial(Activity activity, String placementId, float size,
            InterstitialListener interstitialListener) {
        String unitId = AdUnitIds.next();
        ensureInitialized(activity, unitId, interstitialListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    AdManager adManager = AdManager.this;
                    AdConfigData.AdSource adSource;
                    try {
                        adSource = adManager.resolveAd(activity, AdTypes.INTERSTITIAL, placementId);
                    } catch (BridgeException e) {
                        if (interstitialListener != null && ActivityUtils.isAlive(activity)) {
                            interstitialListener.onError(unitId, e.getErrorCode(), e.getMessage());
                        }
                        return;
                    }
                    adManager.loaders.get(adSource.getSourceKey()).loadInterstitial(activity, adSource, size,
                            new SingleAdListener(adManager, unitId, placementId, adSource, interstitialListener,
                                    activity));
                }
            }
        }, null);
    }

    /**
     * Calls resolveAd count times, since each call may pick a different source, then groups equal
     * (sourceKey, source) pairs and makes one provider request per group with its size. Example:
     * count 3 resolving A, B, A gives order [A, B, A], counts {A:2, B:1}, and two provider calls
     * for 2 and 1 ads. Pair equality compares both elements with equals. Any resolve error ends
     * the whole request before a provider is called.
     */
    public void loadNativeList(Activity activity, String placementId, float size, int count,
            NativeListListener nativeListListener) {
        ensureInitialized(activity, null, nativeListListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    AdManager adManager = AdManager.this;
                    HashMap counts = new HashMap<>();
                    ArrayList order = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        AdConfigData.AdSource adSource;
                        try {
                            adSource = adManager.resolveAd(activity, AdTypes.NATIVE, placementId);
                        } catch (BridgeException e) {
                            if (ActivityUtils.isAlive(activity)) {
                                nativeListListener.onError(null, e.getErrorCode(), e.getMessage());
                            }
                            return;
                        }
                        Pair pair = Pair.create(adSource.getSourceKey(), adSource);
                        order.add(pair);
                        Integer num = (Integer) counts.get(pair);
                        int newCount = 1;
                        if (num != null) {
                            newCount = 1 + num.intValue();
                        }
                        counts.put(pair, newCount);
                    }
                    // nativeAdMap, counts and order are shared by every MultiNativeAdListener
                    // created in the loop below.
                    HashMap nativeAdMap = new HashMap<>(counts.size());
                    for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                        Pair cacheKey = (Pair) entry.getKey();
                        int amount = (Integer) entry.getValue();
                        adManager.loaders.get(cacheKey.first)
                                .loadNativeList(activity, (AdConfigData.AdSource) cacheKey.second, size, amount,
                                new MultiNativeAdListener(adManager, cacheKey, placementId, nativeAdMap, counts, order,
                                        activity, nativeListListener));
                    }
                }
            }
        }, null);
    }

    /**
     * Throttles reward requests before calling requestRewardVideo. Within 5000 ms of the last
     * accepted request it reports -10003 and shows a toast. While a request is still marked as in
     * flight and under 60000 ms old, it reports -10004. Otherwise it records the time, sets
     * requesting and starts the request. Example: a tap at 0 s is accepted, a tap at 3 s gets
     * -10003, and a tap at 8 s while the first is still loading gets -10004.
     */
    public void showRewardVideo(Activity activity, String placementId, boolean forceLoad,
            RewardListener rewardListener) {
        String unitId = AdUnitIds.next();
        ensureInitialized(activity, unitId, rewardListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    AdManager adManager = AdManager.this;
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = currentTimeMillis - adManager.lastRequestTime;
                    if (elapsed < 5000L) {
                        if (rewardListener != null) {
                            rewardListener.onError(unitId, -10003, StringDecoder.decode(""));
                            Toast.makeText(activity, StringDecoder.decode(""), 1).show();
                        }
                    } else if (adManager.requesting && elapsed < 60000L) {
                        if (rewardListener != null) {
                            rewardListener.onError(unitId, -10004, StringDecoder.decode(""));
                        }
                    } else {
                        adManager.lastRequestTime = currentTimeMillis;
                        adManager.requesting = true;
                        // Two attempts with a deadline 1000 ms from now: onError retries only
                        // before the deadline, so the second attempt happens only if the first
                        // fails within that second.
                        adManager.requestRewardVideo(activity, unitId, placementId, forceLoad, rewardListener, 2,
                                currentTimeMillis + 1000L);
                    }
                }
            }
        }, null);
    }

    public interface VideoListener extends AdListener {
        void onVideoComplete(String unitId, int position);

        void onVideoError(String unitId, int position, int errorCode);

        void onVideoPause(String unitId, int position);

        void onVideoResume(String unitId, int position);

        void onVideoShow(String unitId, int position);

        void onVideoStart(String unitId, int position);
    }

    public interface ClickLoadListener extends AdListener {
        void onClick(String unitId, int position);

        void onLoad(String unitId, RenderableAd ad);
    }

    public interface RenderableAd {
        String getId();

        void render(ViewGroup container);
    }

    public interface NativeAdListener extends AdListener {
        void onAdClick(String unitId);

        void onAdLoad(List<NativeAd> ads);

        void onAdShow(String unitId);

        void onVideoComplete(String unitId);

        void onVideoPause(String unitId);

        void onVideoResume(String unitId);

        void onVideoStart(String unitId);
    }

    public interface NativeAd {
        void destroy();

        void pauseVideo();

        void render(ViewGroup container);

        void resumeVideo();
    }

    public interface InterstitialListener extends AdListener {
        void onAdClick(String unitId);

        void onAdClose(String unitId);

        void onAdLoad(String unitId);

        void onAdShow(String unitId);
    }

    public interface NativeListListener extends AdListener {
        void onAdClick(String unitId);

        void onAdClose(String unitId);

        void onAdLoad(List<NativeAdItem> items);

        void onAdShow(String unitId);
    }

    public interface NativeAdItem {
        void destroy();

        String getId();

        void render(ViewGroup container);
    }

    public interface BannerListener extends AdListener {
        void onAdClick(String unitId);

        void onAdClose(String unitId);

        void onAdLoad(String unitId, BannerAd bannerAd);

        void onAdShow(String unitId);
    }

    public interface BannerAd {
        void destroy();

        void setRefreshInterval(int interval);
    }

    public interface RewardListener extends AdListener {
        void onAdClick(String unitId);

        void onAdClose(String unitId);

        void onAdLoad(String unitId);

        void onAdShow(String unitId);

        void onReward(String unitId);

        void onVideoCached(String unitId);

        void onVideoComplete(String unitId);
    }

    /**
     * Only onError is required; the show, click and dismiss hooks default to doing nothing.
     */
    public interface SplashListener extends AdListener {
        default void onAdShow(String unitId) {
        }

        default void onAdClick(String unitId) {
        }

        default void onAdDismiss(String unitId) {
        }
    }

    /**
     * Base of every listener. Init failures and load failures both arrive through onError, with
     * unitId null on the native-list and content-fragment paths.
     */
    public interface AdListener {
        void onError(String unitId, int errorCode, String errorMessage);
    }

    /**
     * Queued by initialize; once the config load completes, each queued instance gets exactly one
     * of these two calls.
     */
    public interface InitCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * The instance is created when the holder class is first initialized and is held in a public,
     * non-final static field.
     */
    public static class SingletonHolder {
        public static AdManager instance = new AdManager();
    }
}
