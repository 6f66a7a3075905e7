package com.tallevia.dddz.ui.reward;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.data.model.WatchVideo;
import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.FetchWatchVideoCount;
import app.net.request.SaveWatchVideo;
import app.state.DataState;
import app.state.NetworkState;

/**
 * This class holds two independent pipelines. videoAction runs FetchWatchVideoCount on opening and
 * feeds the watchVideoCount streams; action runs SaveWatchVideo after a rewarded view and feeds state
 * and data. Each trigger issues one request, shared by its state and data streams.
 */
public final class WatchVideoViewModel extends AppViewModel {
    private final MutableLiveData<Boolean> action;

    private final LiveData<DataState<WatchVideo>> result;

    private final LiveData<NetworkState> state;

    private final LiveData<WatchVideo> data;

    private final MutableLiveData<Boolean> videoAction;

    private final LiveData<DataState<WatchVideo>> videoResult;

    private final LiveData<NetworkState> watchVideoCountState;

    private final LiveData<WatchVideo> watchVideoCountData;

    public WatchVideoViewModel() {
        action = new MutableLiveData<Boolean>();
        // This runs only while state or data has an active observer. The Boolean payload is
        // ignored.
        result = Transformations.map(action, new Function<Boolean, DataState<WatchVideo>>() {
            @Override
            public final DataState<WatchVideo> apply(Boolean it) {
                return new SaveWatchVideo(WatchVideoViewModel.this.getAppRepository()).asResource();
            }
        });
        // switchMap drops the previous request's LiveData, so only the newest request reaches
        // observers.
        state = Transformations.switchMap(result, new Function<DataState<WatchVideo>, LiveData<NetworkState>>() {
            @Override
            public final LiveData<NetworkState> apply(DataState<WatchVideo> it) {
                return it.networkState;
            }
        });
        data = Transformations.switchMap(result, new Function<DataState<WatchVideo>, LiveData<WatchVideo>>() {
            @Override
            public final LiveData<WatchVideo> apply(DataState<WatchVideo> it) {
                return it.data;
            }
        });
        videoAction = new MutableLiveData<Boolean>();
        videoResult = Transformations.map(videoAction, new Function<Boolean, DataState<WatchVideo>>() {
            @Override
            public final DataState<WatchVideo> apply(Boolean it) {
                return new FetchWatchVideoCount(WatchVideoViewModel.this.getAppRepository()).asResource();
            }
        });
        watchVideoCountState = Transformations.switchMap(videoResult, new Function<DataState<WatchVideo>, LiveData<NetworkState>>() {
            @Override
            public final LiveData<NetworkState> apply(DataState<WatchVideo> it) {
                return it.networkState;
            }
        });
        watchVideoCountData = Transformations.switchMap(videoResult, new Function<DataState<WatchVideo>, LiveData<WatchVideo>>() {
            @Override
            public final LiveData<WatchVideo> apply(DataState<WatchVideo> it) {
                return it.data;
            }
        });
    }

    public final LiveData<WatchVideo> getData() {
        return data;
    }

    public final LiveData<NetworkState> getState() {
        return state;
    }

    /**
     * This returns nothing and only triggers FetchWatchVideoCount. Results arrive through
     * getWatchVideoCountData() and getWatchVideoCountState().
     */
    public final void getWatchVideoCount() {
        videoAction.setValue(Boolean.TRUE);
    }

    public final LiveData<WatchVideo> getWatchVideoCountData() {
        return watchVideoCountData;
    }

    public final LiveData<NetworkState> getWatchVideoCountState() {
        return watchVideoCountState;
    }

    /**
     * setValue notifies even when TRUE is already set, so each call issues a new SaveWatchVideo. Call
     * this on the main thread only.
     */
    public final void watchVideo() {
        action.setValue(Boolean.TRUE);
    }
}
