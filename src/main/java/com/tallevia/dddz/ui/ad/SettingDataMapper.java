/*
 * As a switchMap function it is called with each new DataState and returns that state's own data
 * LiveData, so the result stops following the previous request. A null DataState throws
 * NullPointerException.
 */
package com.tallevia.dddz.ui.ad;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.tallevia.dddz.data.model.DrawFeedVideoSetting;

import app.state.DataState;

public final class SettingDataMapper implements Function<DataState<DrawFeedVideoSetting>, LiveData<DrawFeedVideoSetting>> {
    @Override
    public final LiveData<DrawFeedVideoSetting> apply(DataState<DrawFeedVideoSetting> dataState) {
        // Unwraps the request's data LiveData so setting observers follow the current request.
        return dataState.data;
    }
}
