/*
 * Fetches the app version on demand and splits each outcome into a data stream and a network-state
 * stream for observers. Every getVersion call builds a new FetchAppVersion request. Both streams
 * then switch to that request's result, dropping the previous one.
 */
package com.tallevia.dddz.ui.version;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.net.request.FetchAppVersion;
import app.state.DataState;
import app.state.NetworkState;

import com.tallevia.dddz.data.model.AppVersion;
import com.tallevia.dddz.viewmodel.AppViewModel;

public final class AppVersionViewModel extends AppViewModel {

    private final MutableLiveData<Boolean> action;
    private final LiveData<DataState<AppVersion>> result;

    private final LiveData<AppVersion> data;
    private final LiveData<NetworkState> state;

    public AppVersionViewModel() {
        this.action = new MutableLiveData<>();
        // The posted Boolean is ignored; only the emission matters, so repeated calls fetch again.
        LiveData<DataState<AppVersion>> result = Transformations.map(action, it -> new FetchAppVersion(getAppRepository()).asResource());
        this.result = result;
        LiveData<AppVersion> data = Transformations.switchMap(result, new AppVersionDataMapper<>());
        this.data = data;
        LiveData<NetworkState> state = Transformations.switchMap(result, new AppVersionStateMapper<>());
        this.state = state;
    }

    public LiveData<AppVersion> getData() {
        return data;
    }

    public LiveData<NetworkState> getState() {
        return state;
    }

    /**
     * setValue requires the main thread.
     */
    public void getVersion() {
        action.setValue(true);
    }

}
