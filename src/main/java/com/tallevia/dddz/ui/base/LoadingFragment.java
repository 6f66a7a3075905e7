package com.tallevia.dddz.ui.base;

import androidx.annotation.LayoutRes;

public abstract class LoadingFragment extends BaseFragment {
    /**
     * One dialog per fragment instance, shown and dismissed repeatedly.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    public final void hideLoading() {
        if (this.loadingDialogFragment.isAdded()) {
            this.loadingDialogFragment.dismiss();
        }
    }

    public final void showLoading() {
        // Shown through the child fragment manager, so the dialog belongs to this fragment rather
        // than the host activity.
        // Overlapping requests share the one dialog, so it is shown only when not shown already.
        if (!this.loadingDialogFragment.isAdded()) {
            this.loadingDialogFragment.showNow(getChildFragmentManager(), (String) null);
        }
    }

    public LoadingFragment() {
    }

    public LoadingFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
