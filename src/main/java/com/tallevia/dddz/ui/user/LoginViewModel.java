/*
 * Runs a password login: login posts a credentials map to loginAction, loginResult maps each value
 * to a new LoginUser request resource, and loginData and loginState switch to that resource's data
 * and network-state streams.
 */
package com.tallevia.dddz.ui.user;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.LoginUser;
import app.net.request.RequestFactory;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * @Description: VM视图模型
 */
public final class LoginViewModel extends AppViewModel {

    private final MutableLiveData<Object> loginAction = new MutableLiveData<>();

    public final void login(final String loginName, final String password) {
        // The map keys are the parameter names LoginUser receives; setValue must run on the main
        // thread, and it re-emits even identical credentials, so every call starts a new request.
        loginAction.setValue(MapsKt.mapOf(new Pair("loginName", loginName), new Pair("password", password)));
    }

    private final LiveData<DataState<String>> loginResult = Transformations.map(loginAction, new Function<Object, DataState<String>>() {
        @Override
        public final DataState<String> apply(Object it) {
            // The repository is looked up on each emission, and the mapping runs only while
            // loginData or loginState has an active observer.
            RequestFactory appRepository = getAppRepository();
            return new LoginUser(appRepository, it).asResource();
        }
    });

    private final LiveData<String> loginData = Transformations.switchMap(loginResult, new Function<DataState<String>, LiveData<String>>() {
        @Override
        public final LiveData<String> apply(DataState<String> it) {
            return it.data;
        }
    });

    public final LiveData<String> getLoginData() {
        return loginData;
    }

    private final LiveData<NetworkState> loginState = Transformations.switchMap(loginResult, new Function<DataState<String>, LiveData<NetworkState>>() {
        @Override
        public final LiveData<NetworkState> apply(DataState<String> it) {
            return it.networkState;
        }
    });

    public final LiveData<NetworkState> getLoginState() {
        return loginState;
    }

}
