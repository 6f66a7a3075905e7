package com.tallevia.dddz.ui.base;

import androidx.annotation.LayoutRes;

public abstract class LoadingActivity extends BaseActivity {
    /**
     * One dialog per activity, reused for every show and hide.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    public final void hideLoading() {
        // dismiss is only called on a dialog currently attached to the fragment manager.
        if (this.loadingDialogFragment.isAdded()) {
            this.loadingDialogFragment.dismiss();
        }
    }

    public final void showLoading() {
        // Overlapping requests share the one dialog, so it is shown only when not shown already.
        if (!this.loadingDialogFragment.isAdded()) {
            this.loadingDialogFragment.showNow(getSupportFragmentManager(), (String) null);
        }
    }

    public LoadingActivity() {
    }

    public LoadingActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
