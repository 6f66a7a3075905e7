/*
 * The network-state counterpart of SettingDataMapper. It returns the very LiveData the DataState
 * holds, so the status seen downstream belongs to the latest DataState given to switchMap.
 */
package com.tallevia.dddz.ui.ad;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.tallevia.dddz.data.model.DrawFeedVideoSetting;

import app.state.DataState;
import app.state.NetworkState;

public final class SettingStateMapper implements Function<DataState<DrawFeedVideoSetting>, LiveData<NetworkState>> {
    @Override
    public final LiveData<NetworkState> apply(DataState<DrawFeedVideoSetting> dataState) {
        // Picks the setting request's network-state LiveData for the view model's state switchMap.
        return dataState.networkState;
    }
}
