/*
 * Keeps lazily computed device identifiers in static fields for the life of the process, plus
 * small helpers for a custom toast, a deep-link check and a per-channel refresh timestamp.
 * getPersistentId loads its value from DeviceIdStore or builds one by hashing getDeviceId,
 * getAndroidId and Build.SERIAL. It then saves the new value so later processes reuse it. getImei
 * falls back to that persistent ID when no IMEI is available. showToast reads appContext, while
 * the other helpers read AppUtils.appContext, so both must be set before use.
 */
package news.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.wta.YdbDev.jiuwei203483.R;

import app.store.DeviceIdStore;

import app.util.AppUtils;

import java.util.List;
import java.util.Random;

public class DeviceInfo {

    /**
     * Per-process caches filled by the getters; empty or null means not yet computed, and imeiOrId
     * may hold the persistent ID instead of an IMEI.
     */
    public static String androidId, imeiOrId, persistentId, randomDeviceId, hashedDeviceId;
    /**
     * Used only by showToast; a null value ends in the swallowed exception there, so no toast
     * appears.
     */
    public static Context appContext;

    public static String getPersistentId() {
        if (TextUtils.isEmpty(persistentId)) {
            // A stored value takes precedence, so the ID stays the same across process restarts
            // once saved.
            String localPersistentId = DeviceIdStore.load();
            if (TextUtils.isEmpty(localPersistentId)) {
                // getDeviceId can return a random value when the phone-state permission is
                // missing, so what gets saved depends on the permission state at the first
                // computation.
                persistentId = AppUtils.hashString(getDeviceId() + getAndroidId() + Build.SERIAL);
                DeviceIdStore.save(persistentId);
            } else {
                persistentId = localPersistentId;
            }
        }
        return persistentId;
    }

    public static void saveLastChannelNewsTime(String id) {
        // One key per channel, e.g. id "sports" gives "sports_last_channel_news", holding
        // wall-clock millis in the "sdk_refresh" preferences file.
        String key = id + "_last_channel_news";
        Context context = AppUtils.appContext;
        SharedPreferences sp = context.getSharedPreferences("sdk_refresh", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Builds the view on the calling thread, then shows it on the main thread through
     * ToastShowTask, which first cancels the previously recorded toast.
     */
    public static void showToast(String msg, boolean isCorrect) {
        try {
            LayoutInflater inflater = LayoutInflater.from(appContext);
            View toast_view = inflater.inflate(R.layout.news_customized_toast_layout, null);
            TextView tv = toast_view.findViewById(R.id.toastTxt);
            tv.setText(msg);
            int leftIconID;
            if (isCorrect) {
                leftIconID = R.drawable.news_notice_succeed;
            } else {
                leftIconID = R.drawable.news_notice_failure;
            }
            // Puts the success or failure icon on the left of the text at its intrinsic size.
            tv.setCompoundDrawablesWithIntrinsicBounds(leftIconID, 0, 0, 0);

            Toast toast = new Toast(appContext);
            //设置toast显示的时长
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toast_view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast_view.setVisibility(View.VISIBLE);

            ToastShowTask showTask = new ToastShowTask(toast);
            ThreadUtils.getMainHandler().post(showTask);
        } catch (Exception ignored) {

        }
    }

    public static boolean canOpenUrl(@NonNull String url) {
        if (TextUtils.equals("http", Uri.parse(url).getScheme())
                || TextUtils.equals("https", Uri.parse(url).getScheme())) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            List<?> list = AppUtils.appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }
    }

    /**
     * Only a non-empty result is cached; a failed lookup leaves null and is retried on the next
     * call.
     */
    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(AppUtils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 以字符串形式返回设备的 IMEI，取不到时返回持久化的设备 ID
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        try {
            if (TextUtils.isEmpty(imeiOrId)) {
                //IMEI唯一 需要权限 android.permission.READ_PHONE_STATE
                if (AppUtils.hasPermission(AppUtils.appContext, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager mm = (TelephonyManager) AppUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // An empty result here still falls through to the persistent-ID fallback
                    // below.
                    imeiOrId = mm.getDeviceId();
                }
                if (TextUtils.isEmpty(imeiOrId)) {
                    imeiOrId = getPersistentId();
                }
            }
        } catch (Exception e) {
            // Repeats the fallback so an exception, e.g. a SecurityException from the telephony
            // lookup, still yields a value.
            e.printStackTrace();
            if (TextUtils.isEmpty(imeiOrId)) {
                imeiOrId = getPersistentId();
            }
        }
        return imeiOrId;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        try {
            // The telephony lookup runs only while nothing is cached and the permission is held.
            if (TextUtils.isEmpty(randomDeviceId)
                    && AppUtils.hasPermission(AppUtils.appContext, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager mm = (TelephonyManager) AppUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                randomDeviceId = mm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no permission, the IMEI is empty or the lookup threw; 16 random
        // bytes are hex-encoded, so without the permission a new value appears in each process.
        if (TextUtils.isEmpty(randomDeviceId)) {
            byte[] rBytes = new byte[16];
            Random random = new Random();
            random.nextBytes(rBytes);
            randomDeviceId = AppUtils.toHex(rBytes);
        }
        return randomDeviceId;
    }

    /**
     * Hashed once per process from getDeviceId, so it follows whichever value that returned
     * first.
     */
    public static String getHashedDeviceId() {
        // getDeviceId never returns empty here because of its random fallback, so a null check is
        // enough.
        if (hashedDeviceId == null) {
            hashedDeviceId = AppUtils.hashString(getDeviceId());
        }
        return hashedDeviceId;
    }
}
