/*
 * Holds a request trigger and the two LiveData views the screen observes: drawFeedVideoTime sets
 * action, result maps that value into a ReportDrawFeedVideoTime DataState, and state and data
 * unwrap its networkState and data streams. Requests are lazy, because result's mapping runs only
 * while state or data has an active observer. A value set before then is held and mapped once an
 * observer attaches.
 */
package com.tallevia.dddz.ui.reward;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.ReportDrawFeedVideoTime;
import app.state.DataState;
import app.state.NetworkState;

/**
 * Each value posted to action starts one ReportDrawFeedVideoTime request, and state and data both follow the
 * newest request's DataState.
 */
public final class DrawFeedViewModel extends AppViewModel {
    private final MutableLiveData<Object> action;

    private final LiveData<DataState<Object>> result;

    private final LiveData<NetworkState> state;

    private final LiveData<Object> data;

    public DrawFeedViewModel() {
        action = new MutableLiveData<Object>();
        // One DataState is built per action value and shared by state and data, so having two
        // consumers never causes two requests.
        result = Transformations.map(action, new Function<Object, DataState<Object>>() {
            @Override
            public final DataState<Object> apply(Object it) {
                return new ReportDrawFeedVideoTime(DrawFeedViewModel.this.getAppRepository(), it).asResource();
            }
        });
        // switchMap drops the previous request's stream when a new DataState arrives, so a late
        // reply from an older request cannot overwrite the current status.
        state = Transformations.switchMap(result, new Function<DataState<Object>, LiveData<NetworkState>>() {
            @Override
            public final LiveData<NetworkState> apply(DataState<Object> it) {
                return it.networkState;
            }
        });
        data = Transformations.switchMap(result, new Function<DataState<Object>, LiveData<Object>>() {
            @Override
            public final LiveData<Object> apply(DataState<Object> it) {
                return it.data;
            }
        });
    }

    /**
     * Call this on the main thread only; params goes to ReportDrawFeedVideoTime as is.
     */
    public final void drawFeedVideoTime(Object params) {
        action.setValue(params);
    }

    public final LiveData<Object> getData() {
        return data;
    }

    public final LiveData<NetworkState> getState() {
        return state;
    }
}
