/*
 * Adds the apply request on top of the inherited check pipeline. Each phone number posted through
 * apply becomes a new request, and the apply state and data streams follow whichever request is
 * newest.
 */
package com.tallevia.dddz.ui.emma;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.ApplyPhoneCall;
import app.net.request.RequestFactory;

public final class EmmaApplyViewModel extends EmmaViewModel {

    private final MutableLiveData<String> applyAction = new MutableLiveData<String>();
    private final LiveData<DataState<Object>> applyResult;
    private final LiveData<NetworkState> applyState;
    private final LiveData<Object> applyData;

    public final LiveData<NetworkState> getApplyState() {
        return this.applyState;
    }

    public final LiveData<Object> getApplyData() {
        return this.applyData;
    }

    public final void apply(String phone) {
        // setValue must run on the main thread. Posting the same number again still starts a new
        // request, because each set is dispatched.
        this.applyAction.setValue(phone);
    }

    public EmmaApplyViewModel() {
        // map runs only while a downstream LiveData is observed, so no request is made until the
        // fragment observes applyState.
        LiveData liveData = Transformations.map(this.applyAction, (Function)(new Function() {
            @Override
            public final Object apply(Object value) {
                String it = (String)value;
                RequestFactory appRepository = getAppRepository();

                return (new ApplyPhoneCall(appRepository, it)).asResource();
            }
        }));

        this.applyResult = liveData;
        // switchMap drops the previous request's state LiveData and follows the new one, so an
        // older request cannot overwrite the latest state.
        liveData = Transformations.switchMap(this.applyResult, (Function)(new Function() {
            @Override
            public final LiveData apply(Object value) {
                DataState it = (DataState)value;
                return it.networkState;
            }
        }));

        this.applyState = liveData;
        liveData = Transformations.switchMap(this.applyResult, (Function)(new Function() {
            @Override
            public final LiveData apply(Object value) {
                DataState it = (DataState)value;
                return it.data;
            }
        }));

        this.applyData = liveData;
    }
}
