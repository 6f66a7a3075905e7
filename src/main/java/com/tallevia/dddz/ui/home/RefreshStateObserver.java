/*
 * Observer for the banner and notice refresh-state LiveData, shared as two static instances that
 * differ only by index.
 */
package com.tallevia.dddz.ui.home;

import androidx.lifecycle.Observer;

import app.state.RefreshState;

public final class RefreshStateObserver<T> implements Observer {

    public static final RefreshStateObserver bannerRefreshObserver = new RefreshStateObserver<RefreshState>(0);
    public static final RefreshStateObserver noticesRefreshObserver = new RefreshStateObserver<RefreshState>(1);

    public final int index;

    public RefreshStateObserver(int index) {
        this.index = index;
    }

    @Override
    public final void onChanged(Object t) {
        // Each branch casts the value to RefreshState and keeps no result, so a value of another
        // type throws ClassCastException. An index other than 0 or 1 throws a
        // NullPointerException.
        switch (index) {
            case 0:
                RefreshState refreshState = (RefreshState) t;
                break;
            case 1:
                RefreshState state = (RefreshState) t;
                break;
            default:
                throw null;
        }
    }

}
