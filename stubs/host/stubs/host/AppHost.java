/*
 * The Android host here: boots the app under Robolectric the way a phone would start it. It starts
 * the stand-in servers and points the app's host names at them, lets Robolectric create App from
 * the manifest, launches SplashActivity with the MAIN/LAUNCHER intent (or the activity named by
 * -Dhost.activity, with -Dhost.extras=key=value,...), runs the main looper for -Dhost.seconds,
 * follows the activities the app starts, and saves a PNG of each screen it reaches under
 * target/screens/. The device has an ANDROID_ID, as a phone has. Run through the README's start
 * command. The bloom SDK's strategy request can't reach a stand-in (its URL is a hidden string), so
 * the host leaves stubs/data/strategy.json where the SDK keeps its last strategy, as an earlier run
 * on a phone would have.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppHost {
    private static StandInServers servers;
    private final File screens = new File("target/screens");
    private int shots;

    @BeforeClass
    public static void startServers() throws IOException {
        File data = new File("target/standin-data");
        data.mkdirs();
        servers = new StandInServers(Paths.get(data.getPath()));
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static void onMain(Runnable step) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(step);
    }

    private Intent firstIntent() throws ClassNotFoundException {
        String name = System.getProperty("host.activity", "");
        Application app = RuntimeEnvironment.getApplication();
        if (name.isEmpty()) {
            // The launcher activity is named here rather than found through the manifest's
            // MAIN/LAUNCHER filter as a phone's launcher finds it, so a renamed or moved splash
            // activity needs this string changed too.
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app, "com.tallevia.dddz.ui.splash.SplashActivity"));
        }
        Intent intent = new Intent().setComponent(new ComponentName(app, name));
        for (String pair : System.getProperty("host.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        onMain(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - ShadowSystem.currentTimeMillis())));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's ANDROID_ID, in Secure and (as a phone answers a System read of it) System.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3a9c0e71d24b86");
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "5f3a9c0e71d24b86");
        keepStrategy();
        Activity current = launch(firstIntent());
        int seconds = Integer.getInteger("host.seconds", 8);
        for (int i = 0; i < seconds; i++) {
            // Each pass moves the main looper's clock by one second but lets real threads run for
            // only about 200 ms, so host.seconds counts looper time, not wall time as on a phone,
            // and slow background work can still be running when the loop ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            AtomicReference<Intent> next = new AtomicReference<>();
            Activity shown = current;
            onMain(() -> next.set(shadowOf(shown).getNextStartedActivity()));
            if (next.get() != null && next.get().getComponent() != null) {
                save(current);
                // The activity being left is never paused, stopped or destroyed, unlike on a
                // phone, where starting another activity pauses and then stops it; it stays
                // resumed, and only the newest activity is checked for further starts.
                current = launch(next.get());
            }
        }
        save(current);
        System.out.println("[host] screens saved in " + screens.getAbsolutePath());
    }

    private static void keepStrategy() throws IOException, InterruptedException {
        String json;
        try (java.io.InputStream in = AppHost.class.getResourceAsStream("/stubs/data/strategy.json")) {
            json = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        bloom.ad.AdSdk sdk = bloom.ad.AdSdk.SdkHolder.instance;
        onMain(() -> {
            app.util.AppUtils.putPref("bloom_ad", RuntimeEnvironment.getApplication(),
                    bloom.ad.AdSdk.CACHE_PREFIX + sdk.client.appId + "-2.3.3(45)", json);
            sdk.initState = 0;
            sdk.init(RuntimeEnvironment.getApplication(), null);
        });
        for (int i = 0; i < 50 && sdk.client.config == null; i++) {
            Thread.sleep(100);
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        AtomicReference<Activity> activity = new AtomicReference<>();
        onMain(() -> activity.set(Robolectric.buildActivity(type, intent).setup().get()));
        System.out.println("[host] showing " + type.getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save(activity.get());
        return activity.get();
    }

    /** Draws the activity's window and any dialogs over it into a PNG. */
    private void save(Activity activity) {
        onMain(() -> {
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            if (activity instanceof FragmentActivity) {
                drawDialogs(((FragmentActivity) activity).getSupportFragmentManager(), canvas);
            }
            File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void drawDialogs(FragmentManager manager, Canvas canvas) {
        for (Fragment fragment : manager.getFragments()) {
            // Only dialogs owned by a DialogFragment are drawn here, each centered over a dimmed
            // screen; a Dialog shown directly or a PopupWindow, which a phone would show, is left
            // out of the PNG.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                View decor = dialog.getWindow().getDecorView();
                if (decor.getWidth() > 0) {
                    canvas.drawColor(0x66000000);
                    int save = canvas.save();
                    canvas.translate((canvas.getWidth() - decor.getWidth()) / 2f, (canvas.getHeight() - decor.getHeight()) / 2f);
                    decor.draw(canvas);
                    canvas.restoreToCount(save);
                }
            }
            if (fragment.isAdded()) {
                drawDialogs(fragment.getChildFragmentManager(), canvas);
            }
        }
    }
}
