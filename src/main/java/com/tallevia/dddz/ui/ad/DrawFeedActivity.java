/*
 * Shows an ad fragment from AdManager and reports the watch times of its videos to
 * DrawFeedViewModel. configCountdown must run before the fragment is created, because it builds
 * the video listener that createFragment receives. The listener's callbacks record start, pause,
 * resume and completion times in seconds on this activity. onVideoComplete then sends those four
 * times as a map through drawFeedVideoTime.
 */
package com.tallevia.dddz.ui.ad;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.tallevia.dddz.ui.base.BaseActivity;
import com.tallevia.dddz.ui.reward.DrawFeedViewModel;
import com.wta.YdbDev.jiuwei203483.R;

import ads.manager.AdManager;

import kotlin.Lazy;
import kotlin.Pair;
import java.util.Objects;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.MapsKt;

public final class DrawFeedActivity extends BaseActivity {

  private final Lazy viewModelDelegate;
  private boolean mVideoPaused;
  private boolean mStarted;
  /**
   * Id of the last completed video; a later start or resume with this id is ignored.
   */
  private String mLastVideoId;
  /**
   * Times are whole seconds from getCurrentTimeMillis; zero means not recorded since the last
   * accepted start.
   */
  private long startTime;
  private long complateTime;
  private long pauseStartTime;
  private long pauseEndTime;
  private final Handler handler = new Handler();
  private AdManager.VideoListener mDrawVideoListener;

  public DrawFeedActivity() {
    super(R.layout.activity_draw_feed);
    this.viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(DrawFeedViewModel.class),
        new ViewModelStoreGetter(this), new ViewModelFactoryGetter(this));
  }

  private final DrawFeedViewModel getViewModel() {
    return (DrawFeedViewModel) this.viewModelDelegate.getValue();
  }

  /**
   * Returns whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
   */
  private final long getCurrentTimeMillis() {
    return System.currentTimeMillis() / (long)1000;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        finish();
      }
    });

    configCountdown();
    // Observed so that each watch-time report is sent.
    getViewModel().getState().observe(this, state -> { });
    // Passes the listener built by configCountdown. A replace with commitNowAllowingStateLoss
    // installs the fragment synchronously and does not throw if state was already saved.
    Fragment fragment = AdManager.SingletonHolder.instance
        .createFragment(this, "df1", mDrawVideoListener);
    getSupportFragmentManager().beginTransaction()
        .replace(androidx.navigation.ui.R.id.container, fragment).commitNowAllowingStateLoss();
  }

  private void configCountdown() {
    mDrawVideoListener = new AdManager.VideoListener() {
      @Override
      public void onVideoShow(String id, int src) {
      }

      @Override
      public void onVideoError(String id, int src,
          int what) {
        mVideoPaused = true;
      }

      @Override
      public void onVideoComplete(String id, int src) {
        mVideoPaused = true;
        mLastVideoId = id;
        long now = getCurrentTimeMillis();
        complateTime = now;
        // Example: started at 100, paused at 130, resumed at 140 and completed at 160 gives
        // startTime=100, complateTime=160, pauseStartTime=130, pauseEndTime=140. Only the latest
        // pause is kept, and both pause times stay 0 if none occurred.
        getViewModel().drawFeedVideoTime(MapsKt.mapOf(new Pair[]{
            new Pair("startTime", startTime),
            new Pair("complateTime", complateTime),
            new Pair("pauseStartTime", pauseStartTime),
            new Pair("pauseEndTime", pauseEndTime)
        }));
      }

      @Override
      public void onVideoStart(String id, int src) {
        long startTime = getCurrentTimeMillis();
        if (!mStarted) {
          mStarted = true;
        } else {
          // Restarting the last completed video returns early, so its recorded times are not
          // reset.
          if (Objects.equals(id, mLastVideoId)) {
            return;
          }
          mVideoPaused = false;
        }
        DrawFeedActivity drawFeedActivity = DrawFeedActivity.this;
        drawFeedActivity.startTime = startTime;
        // Clears the previous video's end and pause times, so they are not carried into the next
        // report.
        drawFeedActivity.complateTime = 0;
        drawFeedActivity.pauseEndTime = 0;
        drawFeedActivity.pauseStartTime = 0;
      }

      @Override
      public void onVideoPause(String id,
          int src) {
        mVideoPaused = true;
        long now = getCurrentTimeMillis();
        // Each pause overwrites the previous pause time.
        pauseStartTime = now;
      }

      @Override
      public void onVideoResume(String id,
          int src) {
        // Resumes reported for the last completed video id are ignored.
        if (!Objects.equals(id, mLastVideoId)) {
          long now = getCurrentTimeMillis();
          mVideoPaused = false;
          pauseEndTime = now;
        }
      }

      @Override
      public void onError(String s, int src,
          String s1) {
      }
    };
  }

}
