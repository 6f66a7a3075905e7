/*
 * Watch-video screen that first asks the server through FetchWatchVideoCount whether a video may
 * be watched, and plays a rewarded ad if so. After an earned reward it records the view with
 * SaveWatchVideo. Both requests report through paired state and data streams in
 * WatchVideoViewModel. onCreate wires all four observers and fires the count check, and onAdClose
 * drives the save. A successful save whose WatchVideo still allows watching offers a dialog to
 * load another ad or finish, so the screen can loop through ads until the server reply stops it.
 */
package com.tallevia.dddz.ui.reward;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.tallevia.dddz.data.model.WatchVideo;
import com.tallevia.dddz.ui.ad.DrawFeedVideoActivity;
import com.tallevia.dddz.ui.ad.RewardVideoActivity;

import app.state.NetworkState;

import app.util.AppUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import java.util.Objects;
import kotlin.jvm.internal.Reflection;

// 观看视频
public final class WatchVideoActivity extends RewardVideoActivity {
    /**
     * Resolved on the first getViewModel() call from this activity's ViewModelStore and default
     * factory, so the same WatchVideoViewModel survives recreation.
     */
    private final Lazy viewModelDelegate =
            new ViewModelLazy(Reflection.getOrCreateKotlinClass(WatchVideoViewModel.class), new Function0<ViewModelStore>() {
                @Override
                public ViewModelStore invoke() {
                    ViewModelStore viewModelStore = getViewModelStore();
                    return viewModelStore;
                }
            }, new Function0<ViewModelProvider.Factory>() {
                @Override
                public ViewModelProvider.Factory invoke() {
                    ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            });

    private final WatchVideoViewModel getViewModel() {
        return (WatchVideoViewModel) viewModelDelegate.getValue();
    }

    @Override
    public void onAdClose(String id) {
        // Only an earned reward triggers SaveWatchVideo; closing early finishes the screen with
        // nothing saved.
        if (isReward()) {
            getViewModel().watchVideo();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WatchVideoActivity lookVideoActivity = this;
        // This observes the status of the initial FetchWatchVideoCount check. An error with a
        // non-zero code shows a non-cancelable dialog whose only button moves to
        // DrawFeedVideoActivity. Other errors finish the screen after showError.
        getViewModel().getWatchVideoCountState().observe(lookVideoActivity, new Observer() {
            @Override
            public final void onChanged(Object t) {
                NetworkState networkState = (NetworkState) t;
                if (Objects.equals(networkState, NetworkState.RUNNING)) {
                    showLoading();
                } else if (Objects.equals(networkState, NetworkState.SUCCESS)) {
                    hideLoading();
                } else {
                    hideLoading();
                    // code is a boxed Integer, so null is tested first; comparing null with 0
                    // would unbox it and throw.
                    if (networkState.code != null && (networkState.code != 0)) {
                        new AlertDialog.Builder(WatchVideoActivity.this)
                                .setMessage(networkState.msg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.openActivity(WatchVideoActivity.this, DrawFeedVideoActivity.class);
                                        WatchVideoActivity.this.finish();
                                    }
                                }).setCancelable(false).show();
                    } else {
                        AppUtils.showError(WatchVideoActivity.this, networkState);
                        WatchVideoActivity.this.finish();
                    }
                }
            }
        });
        getViewModel().getWatchVideoCountData().observe(lookVideoActivity, new Observer() {
            @Override
            public final void onChanged(Object t) {
                WatchVideo watchVideo = (WatchVideo) t;
                // When isLookVideo is false, no ad is loaded and nothing in this observer finishes
                // the activity.
                if (watchVideo.isLookVideo()) {
                    loadRewardVideoAd();
                }
            }
        });
        // The trigger value is held until the activity starts and its observers become active.
        // Only then does the map build the FetchWatchVideoCount request, so no result is produced
        // before observation begins.
        getViewModel().getWatchVideoCount();

        // This observes the status of SaveWatchVideo after a rewarded view. Unlike the check above, an
        // error with a null or zero code leaves the screen open.
        getViewModel().getState().observe(lookVideoActivity, new Observer() {
            @Override
            public final void onChanged(Object t) {
                NetworkState networkState = (NetworkState) t;
                if (Objects.equals(networkState, NetworkState.RUNNING)) {
                    showLoading();
                } else if (Objects.equals(networkState, NetworkState.SUCCESS)) {
                    hideLoading();
                } else {
                    hideLoading();
                    if (networkState.code != null && (networkState.code != 0)) {
                        new AlertDialog.Builder(WatchVideoActivity.this)
                                .setMessage(networkState.msg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.openActivity(WatchVideoActivity.this, DrawFeedVideoActivity.class);
                                        WatchVideoActivity.this.finish();
                                    }
                                }).setCancelable(false).show();
                    } else {
                        AppUtils.showError(WatchVideoActivity.this, networkState);
                    }
                }
            }
        });
        getViewModel().getData().observe(lookVideoActivity, new Observer() {
            @Override
            public final void onChanged(Object t) {
                WatchVideo watchVideo = (WatchVideo) t;
                // After a successful save, the returned WatchVideo decides whether to offer
                // another round; without isLookVideo no dialog appears and the screen stays open.
                if (watchVideo.isLookVideo()) {
                    new AlertDialog.Builder(WatchVideoActivity.this)
                            .setMessage(watchVideo.getMessage())
                            .setPositiveButton("确定", new DialogClickListener(0, lookVideoActivity))
                            .setNegativeButton("取消", new DialogClickListener(1, lookVideoActivity))
                            .setCancelable(false)
                            .show();
                }
            }
        });
    }
}
