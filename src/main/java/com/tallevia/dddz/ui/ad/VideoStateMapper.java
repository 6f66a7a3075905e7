/*
 * Pairs with VideoDataMapper: given the same DataState<WatchVideo>, that one returns its data and
 * this one its networkState, both as the stored LiveData itself.
 */
package com.tallevia.dddz.ui.ad;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.tallevia.dddz.data.model.WatchVideo;

import app.state.DataState;
import app.state.NetworkState;

public final class VideoStateMapper implements Function<DataState<WatchVideo>, LiveData<NetworkState>> {
    @Override
    public final LiveData<NetworkState> apply(DataState<WatchVideo> dataState) {
        // Picks the watch-video request's network-state LiveData for the view model's state
        // switchMap.
        return dataState.networkState;
    }
}
