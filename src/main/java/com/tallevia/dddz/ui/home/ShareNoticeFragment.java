/*
 * Shows the share_notice_fragment layout, with no behaviour beyond what BaseFragment supplies.
 */
package com.tallevia.dddz.ui.home;

import com.tallevia.dddz.ui.base.BaseFragment;
import com.wta.YdbDev.jiuwei203483.R;

public final class ShareNoticeFragment extends BaseFragment {

    public ShareNoticeFragment() {
        super(R.layout.share_notice_fragment);
    }
}
