package com.tallevia.dddz.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.net.request.ForgetPassword;
import app.net.request.UpdatePassword;
import app.state.DataState;
import app.state.NetworkState;

/**
 * Adds two independent request pipelines to RegisterViewModel, one started by forgot and one by
 * update, each exposing its state and data separately.
 */
public final class RetrievePasswordViewModel extends RegisterViewModel {

    private final MutableLiveData<Object> forgotAction = new MutableLiveData<>();
    private final LiveData<DataState<String>> forgotResult;
    private final LiveData<String> forgotData;
    private final LiveData<NetworkState> forgotState;

    private final MutableLiveData<Object> updateAction;
    private final LiveData<DataState<Object>> updateResult;
    private final LiveData<NetworkState> updateState;
    private final LiveData<Object> updateData;

    public RetrievePasswordViewModel() {
        // Every value posted to forgotAction builds a fresh ForgetPassword request, so each call to
        // forgot issues its own request.
        LiveData<DataState<String>> result = Transformations.map(forgotAction, it -> new ForgetPassword(getAppRepository(), it).asResource());
        this.forgotResult = result;
        LiveData<NetworkState> state = Transformations.switchMap(result, new ForgotStateMapper<>());
        this.forgotState = state;
        LiveData<String> data = Transformations.switchMap(result, new ForgotDataMapper<>());
        this.forgotData = data;

        updateAction = new MutableLiveData<>();
        updateResult = Transformations.map(updateAction, it -> new UpdatePassword(getAppRepository(), it).asResource());
        updateState = Transformations.switchMap(updateResult, new UpdateStateMapper<>());
        updateData = Transformations.switchMap(updateResult, new UpdateDataMapper<>());
    }

    /**
     * Uses setValue, so it must be called on the main thread; params reach ForgetPassword unchanged.
     */
    public final void forgot(Object params) {
        forgotAction.setValue(params);
    }

    public final LiveData<String> getForgotData() {
        return forgotData;
    }

    public final LiveData<NetworkState> getForgotState() {
        return forgotState;
    }

    public final LiveData<Object> getUpdateData() {
        return updateData;
    }

    public final LiveData<NetworkState> getUpdateState() {
        return updateState;
    }

    /**
     * Same rule as forgot: main thread only, and params go to UpdatePassword as given.
     */
    public final void update(Object params) {
        updateAction.setValue(params);
    }

}
