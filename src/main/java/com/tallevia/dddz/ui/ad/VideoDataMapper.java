/*
 * Same shape as SettingDataMapper but for WatchVideo results. It hands back the DataState's data
 * LiveData unchanged and never reads its value.
 */
package com.tallevia.dddz.ui.ad;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.tallevia.dddz.data.model.WatchVideo;

import app.state.DataState;

public final class VideoDataMapper implements Function<DataState<WatchVideo>, LiveData<WatchVideo>> {
    @Override
    public final LiveData<WatchVideo> apply(DataState<WatchVideo> dataState) {
        // Unwraps the watch-video request's data LiveData for the view model's observers.
        return dataState.data;
    }
}
