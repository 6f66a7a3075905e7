/*
 * Drives two independent requests, one for the draw-feed video setting and one for the video
 * itself, each from its own trigger LiveData. Calling drawFeedSetting() or drawFeedVideo() sets
 * its trigger to true. Transformations.map then builds a fresh request resource from the app
 * repository. Two switchMap chains split that resource into a data stream and a network-state
 * stream, using the mapper classes. The map runs only while the data or state LiveData is
 * observed; a trigger set earlier is replayed once, with its latest value, when observation
 * starts.
 */
package com.tallevia.dddz.ui.ad;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.data.model.DrawFeedVideoSetting;
import com.tallevia.dddz.data.model.WatchVideo;
import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.FetchDrawFeedSetting;
import app.net.request.FetchDrawFeedVideo;
import app.net.request.RequestFactory;
import app.state.DataState;
import app.state.NetworkState;

import java.util.Objects;


public final class DrawFeedVideoViewModel extends AppViewModel {
    /**
     * The Boolean payload is never read; only the fact that a new value was set matters, so every
     * set starts a new request.
     */
    private final MutableLiveData<Boolean> settingAction = new MutableLiveData<>();
    private final LiveData<DataState<DrawFeedVideoSetting>> drawFeedVideoSettingResult;
    private final LiveData<DrawFeedVideoSetting> drawFeedVideoSettingData;
    private final LiveData<NetworkState> drawFeedVideoSettingState;
    private final MutableLiveData<Boolean> drawFeedVideoAction;
    private final LiveData<DataState<WatchVideo>> drawFeedVideoResult;
    private final LiveData<NetworkState> drawFeedVideoState;
    private final LiveData<WatchVideo> drawFeedVideoData;

    public DrawFeedVideoViewModel() {
        // Data and state both hang off this one mapped LiveData, so one trigger creates one
        // request, not one per downstream stream.
        this.drawFeedVideoSettingResult = Transformations.map(this.settingAction, new Function<Boolean, DataState<DrawFeedVideoSetting>>() {
            @Override
            public final DataState<DrawFeedVideoSetting> apply(Boolean bool) {
                RequestFactory appRepository = DrawFeedVideoViewModel.this.getAppRepository();
                // A null repository throws NullPointerException here, inside the map callback,
                // rather than producing a failed resource.
                Objects.requireNonNull(appRepository);
                return new FetchDrawFeedSetting(appRepository).asResource();
            }
        });
        // switchMap drops the LiveData returned for the previous result, so a repeated trigger
        // leaves only the newest request visible to observers.
        this.drawFeedVideoSettingData = Transformations.switchMap(this.drawFeedVideoSettingResult, new SettingDataMapper());
        this.drawFeedVideoSettingState = Transformations.switchMap(this.drawFeedVideoSettingResult, new SettingStateMapper());
        this.drawFeedVideoAction = new MutableLiveData<>();
        // Same trigger, map and switchMap pattern as the setting chain, but it builds the video
        // request.
        this.drawFeedVideoResult = Transformations.map(this.drawFeedVideoAction, new Function<Boolean, DataState<WatchVideo>>() {
            @Override
            public final DataState<WatchVideo> apply(Boolean bool) {
                RequestFactory appRepository = DrawFeedVideoViewModel.this.getAppRepository();
                Objects.requireNonNull(appRepository);
                return new FetchDrawFeedVideo(appRepository).asResource();
            }
        });
        this.drawFeedVideoState = Transformations.switchMap(this.drawFeedVideoResult, new VideoStateMapper());
        this.drawFeedVideoData = Transformations.switchMap(this.drawFeedVideoResult, new VideoDataMapper());
    }

    public final LiveData<DrawFeedVideoSetting> getDrawFeedVideoSettingData() {
        return this.drawFeedVideoSettingData;
    }

    public final LiveData<NetworkState> getDrawFeedVideoSettingState() {
        return this.drawFeedVideoSettingState;
    }

    public final LiveData<NetworkState> getDrawFeedVideoState() {
        return this.drawFeedVideoState;
    }

    public final LiveData<WatchVideo> getDrawFeedVideoData() {
        return this.drawFeedVideoData;
    }

    /**
     * setValue must run on the main thread; calling again before the previous request finishes
     * starts another request.
     */
    public final void drawFeedSetting() {
        this.settingAction.setValue(Boolean.valueOf(true));
    }

    public final void drawFeedVideo() {
        this.drawFeedVideoAction.setValue(Boolean.valueOf(true));
    }
}
