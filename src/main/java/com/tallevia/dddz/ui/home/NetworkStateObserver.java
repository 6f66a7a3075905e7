/*
 * Observer for the banner and notice network-state LiveData, shared as two static instances that
 * differ only by index.
 */
package com.tallevia.dddz.ui.home;

import androidx.lifecycle.Observer;

import app.state.NetworkState;

public final class NetworkStateObserver<T> implements Observer {

    public static final NetworkStateObserver bannerObserver = new NetworkStateObserver<NetworkState>(0);
    public static final NetworkStateObserver noticesObserver = new NetworkStateObserver<NetworkState>(1);

    public final int index;

    public NetworkStateObserver(int index) {
        this.index = index;
    }

    @Override
    public final void onChanged(Object t) {
        // Each branch casts the value to NetworkState and keeps no result, so a value of another
        // type throws ClassCastException. An index other than 0 or 1 throws a
        // NullPointerException.
        switch (index) {
            case 0:
                NetworkState networkState = (NetworkState) t;
                break;
            case 1:
                NetworkState state = (app.state.NetworkState) t;
                break;
            default:
                throw null;
        }
    }

}
