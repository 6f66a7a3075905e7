/*
 * Bare fragment base whose second constructor passes a layout resource to Fragment.
 */
package com.tallevia.dddz.ui.base;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
