/*
 * Wraps sign-in as a trigger and two observable outputs: signIn sets action, result maps it into a
 * SaveSignIn DataState, and state and data unwrap that DataState's networkState and data streams.
 * The mapping is lazy and runs only while state or data has an active observer, so
 * RewardSignInActivity's observers are what let a signIn() reach the network.
 */
package com.tallevia.dddz.ui.reward;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.SaveSignIn;
import app.state.DataState;
import app.state.NetworkState;

/**
 * signIn() runs SaveSignIn, and state and data follow the most recent request.
 */
public final class RewardSignInViewModel extends AppViewModel {
    private final MutableLiveData<Boolean> action;

    private final LiveData<DataState<Object>> result;

    private final LiveData<NetworkState> state;

    private final LiveData<Object> data;

    public RewardSignInViewModel() {
        action = new MutableLiveData<Boolean>();
        result = Transformations.map(action, new Function<Boolean, DataState<Object>>() {
            @Override
            public final DataState<Object> apply(Boolean it) {
                // The Boolean payload is ignored. setValue notifies even for an unchanged TRUE, so
                // every signIn() issues a new SaveSignIn.
                return new SaveSignIn(RewardSignInViewModel.this.getAppRepository()).asResource();
            }
        });
        // switchMap detaches from the old request's streams when a new DataState arrives, so a
        // late reply from an earlier SaveSignIn cannot change the status shown.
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

    public final LiveData<Object> getData() {
        return data;
    }

    public final LiveData<NetworkState> getState() {
        return state;
    }

    /**
     * setValue must run on the main thread.
     */
    public final void signIn() {
        action.setValue(Boolean.TRUE);
    }
}
