/*
 * Routes a click on the personal screen to a destination chosen by the integer given at
 * construction. Most indices pass a relative path to PersonalScreenFragment.openUrl, which adds
 * the portal base address and opens it in WebActivity. Index 5 starts the settings activity, and
 * index 6 passes a complete address straight to WebActivity. Every branch casts the target to
 * PersonalScreenFragment.
 */
package com.tallevia.dddz.ui.personal;

import android.content.Context;
import android.view.View;

import com.tallevia.dddz.ui.settings.SystemSettingActivity;
import com.tallevia.dddz.ui.web.WebActivity;

import app.util.AppUtils;

/**
 * Handles the menu buttons of the personal screen; the index selects the target page.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Valid values are 0 through 15, one per case in onClick, and
     * PersonalScreenFragment gives each button its own value.
     */
    public final int index;
    /**
     * Declared as Object, but every branch casts it to PersonalScreenFragment, so any other object
     * fails with ClassCastException on the first click.
     */
    public final Object target;

    public ClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Holds a path relative to the portal base. For example, index 2 gives "Account/Prize",
        // which openUrl appends to the base address.
        String str;
        switch (this.index) {
            case 0:
                str = "Account/citycenter";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 1:
                str = "kefu.htm";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 2:
                str = "Account/Prize";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 3:
                str = "Account/yqsy";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 4:
                str = "Account/tixian";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 5:
                // Index 5 leaves the web flow and launches SystemSettingActivity through AppUtils,
                // with the fragment as the caller.
                AppUtils.startActivity((PersonalScreenFragment) this.target, SystemSettingActivity.class);
                return;
            case 6:
                // Index 6 skips openUrl because its address is already complete, so it fetches the
                // context itself. requireContext throws IllegalStateException if the fragment is
                // detached.
                Context requireContext = ((PersonalScreenFragment) this.target).requireContext();
                WebActivity.start(requireContext, "https://portal.example/Account/Sign");
                return;
            case 7:
                str = "Account/xrsc";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 8:
                str = "Account/jkxz";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 9:
                str = "Account/queryOrder";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 10:
                str = "Account/yhkbd";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 11:
                str = "Account/myteam";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 12:
                str = "Account/Update";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 13:
                str = "Account/jfmx";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 14:
                str = "Account/jbmx";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            case 15:
                str = "Account/shdz";
                ((PersonalScreenFragment) this.target).openUrl(str);
                return;
            default:
                // Throwing null raises a NullPointerException, so an index outside 0 to 15 crashes
                // on click instead of being ignored.
                throw null;
        }
    }
}
