/*
 * Runs a check request on demand and exposes its network state and result data. checkApplyEmma
 * pushes a value into checkAction, map turns it into a fresh FetchAiMaApply resource, and two
 * switchMaps re-point state and data at that resource's own LiveData.
 */
package com.tallevia.dddz.ui.emma;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.FetchAiMaApply;

public class EmmaViewModel extends AppViewModel {

    /**
     * Acts only as a trigger; the Boolean itself is never read when the request is built.
     */
    private final MutableLiveData<Boolean> checkAction = new MutableLiveData<Boolean>();
    private final LiveData<DataState<Object>> checkResult;
    private final LiveData<NetworkState> state;
    private final LiveData<Object> data;

    public final LiveData<NetworkState> getState() {
        return this.state;
    }

    public final LiveData<Object> getData() {
        return this.data;
    }

    public final void checkApplyEmma() {
        this.checkAction.setValue(true);
    }

    public EmmaViewModel() {
        LiveData liveData = Transformations.map(this.checkAction,
                (Function)(new Function() {
                    @Override
                    public final Object apply(Object value) {
                        Boolean action = (Boolean)value;
                        // Built inside the mapping function, so the repository is fetched again
                        // each time a check is triggered.
                        return (new FetchAiMaApply(getAppRepository())).asResource();
                    }
        }));

        this.checkResult = liveData;
        // state and data both derive from checkResult, so they always describe the same, most
        // recent request.
        liveData = Transformations.switchMap(this.checkResult,
                (Function)(new Function() {
                    @Override
                    public final Object apply(Object value) {
                        return ((DataState)value).networkState;
                    }
        }));

        this.state = liveData;
        liveData = Transformations.switchMap(this.checkResult,
                (Function)(new Function() {
                    @Override
                    public final Object apply(Object value) {
                        return ((DataState)value).data;
                    }
        }));

        this.data = liveData;
    }
}
