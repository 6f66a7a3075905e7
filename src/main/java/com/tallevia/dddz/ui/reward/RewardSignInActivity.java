/*
 * Sign-in screen that plays a rewarded video ad and, once the reward is earned, records the
 * sign-in through RewardSignInViewModel. Two shared-preference entries throttle it: sign_error
 * counts ad errors, and sign_error_time marks when the limit was hit, which blocks reopening for
 * five minutes. onCreate checks that lockout before loading the ad, and onAdClose either starts
 * sign-in or leaves. The state observer then shows loading until the request settles, resets the
 * error count on success, and finishes the screen.
 */
package com.tallevia.dddz.ui.reward;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.tallevia.dddz.App;
import com.tallevia.dddz.ui.ad.RewardVideoActivity;

import app.state.NetworkState;

import app.util.AppUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import java.util.Objects;
import kotlin.jvm.internal.Reflection;

// 签到
public final class RewardSignInActivity extends RewardVideoActivity {
    /**
     * Resolved on the first getViewModel() call from this activity's ViewModelStore and default
     * factory, so the same view model survives configuration changes.
     */
    private final Lazy viewModelDelegate =
            new ViewModelLazy(Reflection.getOrCreateKotlinClass(RewardSignInViewModel.class), new Function0<ViewModelStore>() {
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

    private final RewardSignInViewModel getViewModel() {
        return (RewardSignInViewModel) viewModelDelegate.getValue();
    }

    @Override
    public void onAdClose(String id) {
        // Sign-in is sent only when the ad granted its reward; closing without the reward just
        // finishes the screen.
        if (isReward()) {
            getViewModel().signIn();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences config = App.getInstance().getConfig();
        long time = config.getLong("sign_error_time", 0L);
        // The lockout window is 5 * 60 * 1000 = 300000 ms after sign_error_time: with a stamp at
        // t, an open at t + 200000 is refused and one at t + 300001 proceeds. With no stamp, the
        // default 0 makes the gap the whole epoch time, so the check passes.
        if (System.currentTimeMillis() - time <= 5 * 60 * 1000) {
            AppUtils.showToast("点击过于频繁，请稍后在试");
            finish();
            return;
        }
        loadRewardVideoAd();
        final RewardSignInActivity rewardSignInActivity = this;
        getViewModel().getState().observe(rewardSignInActivity, new Observer() {
            @Override
            public final void onChanged(Object t) {
                NetworkState networkState = (NetworkState) t;
                if (Objects.equals(networkState, NetworkState.RUNNING)) {
                    showLoading();
                } else {
                    // Any settled state finishes the screen; success also clears sign_error so the
                    // ad-error count starts over.
                    if (Objects.equals(networkState, NetworkState.SUCCESS)) {
                        hideLoading();
                        App.getInstance().getConfig().edit().putInt("sign_error", 0).apply();
                    } else {
                        hideLoading();
                        if (TextUtils.isEmpty(networkState.msg)) {
                            AppUtils.showToast("签到失败");
                        } else {
                            AppUtils.showError(RewardSignInActivity.this, networkState);
                        }
                    }
                    finish();
                }
            }
        });
        getViewModel().getData().observe(rewardSignInActivity, new Observer() {
            @Override
            public final void onChanged(Object t) {
            }
        });
    }

    @Override
    public void onError(String id, int code, String msg) {
        SharedPreferences config = App.getInstance().getConfig();
        // An error with a stored count of 0 through 4 goes to the base handler and raises the
        // count to 1 through 5; at 5, the next error stamps sign_error_time instead. The count is
        // not reset here, so after a lockout expires the next error locks again unless a
        // successful sign-in has cleared it.
        int count = config.getInt("sign_error", 0);
        if (count >= 5) {
            AppUtils.showToast("点击过于频繁，请稍后在试");
            config.edit().putLong("sign_error_time", System.currentTimeMillis()).apply();
            finish();
        } else {
            super.onError(id, code, msg);
            config.edit().putInt("sign_error", count + 1).apply();
        }
    }
}
