/*
 * Runs the launch screen. On first start it shows the privacy policy dialog; otherwise, and after
 * that dialog's callback, it checks three runtime permissions and loads a splash ad into the
 * container. An ad error, an ad dismissal and a return after an ad click all lead to next. From a
 * launcher start, next opens MainActivity when a token and a stored user id exist, or
 * LoginActivity otherwise, and it always finishes the splash. mPaused and test together detect the
 * return from an ad's page.
 */
package com.tallevia.dddz.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallevia.dddz.App;
import com.tallevia.dddz.ui.MainActivity;
import com.tallevia.dddz.ui.base.BaseActivity;
import com.tallevia.dddz.ui.dialog.AppPrivacyPolicyDialogFragment;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.wta.YdbDev.jiuwei203483.R;

import ads.manager.AdManager;
import ads.manager.TimeoutTask;

import ads.util.AdUnitIds;
import ads.util.ActivityUtils;
import ads.util.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SplashActivity extends BaseActivity {

  private static final int PERMISSIONS_REQUEST_CODE = 1024;
  /**
   * Passed to TimeoutTask together with a start time taken from currentTimeMillis.
   */
  private static final int SPLASH_LOAD_TIMEOUT = 5000;
  /**
   * Set in onPause, and cleared in onResume and when the permission result arrives.
   */
  public boolean mPaused;
  /**
   * Set only when the ad is clicked. onResume calls next only when both this flag and mPaused are
   * true.
   */
  private boolean test;
  private FrameLayout mContainer;

  private void loadSplashAd() {
    String tag = AdManager.TAG;
    AdManager adManager = AdManager.SingletonHolder.instance;
    FrameLayout container = mContainer;
    AdManager.SplashListener listener = new AdManager.SplashListener() {
      @Override
      public void onError(String placeId, int code, String msg) {
        // Shows the error code in brackets before the message, then moves on as if the splash had
        // ended.
        Toast.makeText(SplashActivity.this, "【" + code + "】" + msg, Toast.LENGTH_LONG).show();
        next();
      }

      @Override
      public void onAdClick(String placeId) {
        // Leaving for the ad's page: coming back (onResume) goes on.
        test = true;
      }

      @Override
      public void onAdDismiss(String placeId) {
        next();
      }
    };
    Objects.requireNonNull(adManager);
    long startTime = System.currentTimeMillis();
    // The same placement id is used both for the error report below and for the load.
    String adId = AdUnitIds.next();
    // 没有广告容器时直接回调错误
    if (container == null && ActivityUtils.isAlive(this)) {
      listener.onError(adId, -10002, StringDecoder.decode(";/0*=509,~\ub291\u7fa1\ub264~0)22"));
    }
    adManager.ensureInitialized(this, adId, listener,
        new TimeoutTask(adManager, startTime, SPLASH_LOAD_TIMEOUT, listener, this, adId, "s1", container, null), null);
  }

  /**
   * Only a start from the launcher, with the MAIN action and the LAUNCHER category, opens the next
   * screen. Any other start just finishes, which returns to whatever opened the splash.
   */
  public final void next() {
    if (isLauncher()) {
      App application = (App) getApplication();
      Intent intent;
      // The main screen needs both a non-empty token and a non-empty stored user id. The stored id
      // is copied into the live user id before the main screen starts.
      if (!TextUtils.isEmpty(App.getInstance().getToken()) && !application.getStoredUserId().isEmpty()) {
        application.setUserId(application.getStoredUserId());
        intent = new Intent(SplashActivity.this, MainActivity.class);
      } else {
        intent = new Intent(SplashActivity.this, LoginActivity.class);
      }
      startActivity(intent);
    }
    finish();
    // Passing zero for both animations makes the switch instant.
    overridePendingTransition(0, 0);
  }

  /**
   * Returns true only when all three permissions are already held. Otherwise it starts the system
   * request for the missing ones and returns false, and loading continues in
   * onRequestPermissionsResult.
   */
  private boolean checkAndRequestPermission() {
    List<String> lackPermissionList = new ArrayList<>();
    //读取手机状态的权限
    if (ContextCompat.checkSelfPermission(SplashActivity.this,
        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      lackPermissionList.add(Manifest.permission.READ_PHONE_STATE);
    }
    //获取位置权限
    if (ContextCompat.checkSelfPermission(SplashActivity.this,
        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      lackPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    //SD卡写权限的权限
    if (ContextCompat.checkSelfPermission(SplashActivity.this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      lackPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    if (lackPermissionList.isEmpty()) {
      return true;
    } else {
      String[] requestPermissions = new String[lackPermissionList.size()];
      lackPermissionList.toArray(requestPermissions);
      ActivityCompat.requestPermissions(SplashActivity.this, requestPermissions, PERMISSIONS_REQUEST_CODE);
    }
    return false;
  }

  private boolean isLauncher() {
    Intent intent = getIntent();
    // A null intent counts as a start from outside the launcher.
    return intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    mContainer = findViewById(R.id.container);
    //  适配刘海屏

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams attribute = getWindow().getAttributes();
      attribute.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(attribute);
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    SharedPreferences sharedPreferences = App.getInstance().getConfig();
    // is_first defaults to true when the key is absent, so a fresh install shows the dialog.
    if (sharedPreferences.getBoolean("is_first", true)) {
      // The dialog's callback runs the same permission check and ad load as the else branch.
      AppPrivacyPolicyDialogFragment privacyPolicyDialog = new AppPrivacyPolicyDialogFragment(v -> {
        if (checkAndRequestPermission()) {
          loadSplashAd();
        }
      });
      privacyPolicyDialog.show(getSupportFragmentManager(), null);
    } else {
      if (checkAndRequestPermission()) {
        loadSplashAd();
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and Home are consumed here, so those keys cannot close the splash.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) return true;
    else return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    mPaused = true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The ad loads whatever the grant results are. mPaused is reset because the permission dialog
    // may have paused the activity, and a stale flag would affect the check in onResume.
    if (requestCode == PERMISSIONS_REQUEST_CODE) {
      mPaused = false;
      loadSplashAd();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // mPaused alone is true after any pause, including the one caused by the permission dialog.
    // The test flag limits this call to a return from an ad click.
    if (mPaused && test) {
      next();
    }
    mPaused = false;
  }
}
