/*
 * Base for screens that show a rewarded video ad and listen to its callbacks. Subclasses call
 * loadRewardVideoAd() and must handle onAdClose themselves. A loading dialog is shown on load and
 * hidden when the ad shows or an error occurs.
 */
package com.tallevia.dddz.ui.ad;

import android.os.Bundle;

import com.tallevia.dddz.ui.base.LoadingActivity;

import app.util.AppUtils;

import ads.manager.AdManager;


public abstract class RewardVideoActivity extends LoadingActivity implements AdManager.RewardListener {
    /**
     * Cleared in onAdLoad and set in onReward, so it reflects only a reward granted since the
     * latest load.
     */
    private boolean isReward;

    public final void loadRewardVideoAd() {
        String tag = AdManager.TAG;
        AdManager.SingletonHolder.instance.showRewardVideo(this, "rv1", false, this);
    }

    public final boolean isReward() {
        return this.isReward;
    }

    @Override
    public void onAdLoad(String id) {
        this.isReward = false;
        showLoading();
    }

    @Override
    public void onAdShow(String id) {
        hideLoading();
    }

    @Override
    public void onAdClick(String id) {
    }

    @Override
    public abstract void onAdClose(String id);

    @Override
    public void onVideoCached(String id) {
    }

    @Override
    public void onVideoComplete(String id) {
    }

    @Override
    public void onReward(String id) {
        this.isReward = true;
    }

    @Override
    public void onError(String id, int code, String message) {
        hideLoading();
        AppUtils.showToast(message);
        // Any ad error closes the screen after its message is shown.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
