/*
 * Shows the confirmation layout reached after a successful apply request and holds no logic.
 */
package com.tallevia.dddz.ui.emma;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.wta.YdbDev.jiuwei203483.R;

public final class EmmaApplySuccessFragment extends BaseFragment {
    public EmmaApplySuccessFragment() {
        super(R.layout.emma_apply_success_fragment);
    }
}
