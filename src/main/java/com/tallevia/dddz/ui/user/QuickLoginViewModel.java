/*
 * Drives a code-based login flow with three independent request pipelines: a login by mobile code,
 * an image code fetch and an SMS code send. Each public trigger method pushes its parameter map
 * into its own MutableLiveData; a map transformation turns every value into a new request resource
 * from the repository, and two switchMap streams per pipeline expose that resource's data and
 * network state. The pipelines share nothing but the repository, so the screen may call them in
 * any order, though each resource is built only while one of its streams is observed.
 */
package com.tallevia.dddz.ui.user;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.LoginByMobileCode;
import app.net.request.CreateImageCode;
import app.net.request.RequestFactory;
import app.net.request.SendMobileCode;

import java.util.Map;

/**
 * @Description: VM视图模型
 */
public final class QuickLoginViewModel extends AppViewModel {

    /**
     * Parameters pass through untouched as the request input and their keys are not checked here;
     * call on the main thread, since setValue requires it.
     */
    public final void login(final Map<String, String> params) {
        loginAction.setValue(params);
    }

    /**
     * Declared before loginResult because that field's initializer subscribes to it; Java runs
     * field initializers in declaration order and rejects a forward reference by simple name, so
     * it cannot move below.
     */
    private final MutableLiveData<Object> loginAction = new MutableLiveData<>();


    private final LiveData<DataState<String>> loginResult = Transformations.map(loginAction, new Function<Object, DataState<String>>() {
        @Override
        public final DataState<String> apply(Object it) {
            RequestFactory appRepository = getAppRepository();
            return new LoginByMobileCode(appRepository, it).asResource();
        }
    });

    /**
     * switchMap drops the previous request's data stream when a new login starts, so a slow
     * earlier response never reaches observers of loginData.
     */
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


    public final void getImgCode(final Map<String, String> params) {
        imgCodeAction.setValue(params);
    }

    private final MutableLiveData<Object> imgCodeAction = new MutableLiveData<>();


    private final LiveData<DataState<String>> imgCodeResult = Transformations.map(imgCodeAction, new Function<Object, DataState<String>>() {
        @Override
        public final DataState<String> apply(Object it) {
            RequestFactory appRepository = getAppRepository();
            return new CreateImageCode(appRepository, it).asResource();
        }
    });

    private final LiveData<NetworkState> imgCodeState = Transformations.switchMap(imgCodeResult, new Function<DataState<String>, LiveData<NetworkState>>() {
        @Override
        public final LiveData<NetworkState> apply(DataState<String> it) {
            return it.networkState;
        }
    });

    public final LiveData<NetworkState> getImgCodeState() {
        return imgCodeState;
    }

    private final LiveData<String> imgCodeData = Transformations.switchMap(imgCodeResult, new Function<DataState<String>, LiveData<String>>() {
        @Override
        public final LiveData<String> apply(DataState<String> it) {
            return it.data;
        }
    });

    public final LiveData<String> getImgCodeData() {
        return imgCodeData;
    }


    /**
     * Takes a wildcard map, unlike the other triggers, so callers may pass values of any type; the
     * result stream is likewise untyped Object.
     */
    public final void getSmsCode(final Map<String, ?> params) {
        smsCodeAction.setValue(params);
    }

    private final MutableLiveData<Object> smsCodeAction = new MutableLiveData<>();


    private final LiveData<DataState<Object>> smsCodeResult = Transformations.map(smsCodeAction, new Function<Object, DataState<Object>>() {
        @Override
        public final DataState<Object> apply(Object it) {
            RequestFactory appRepository = getAppRepository();
            return new SendMobileCode(appRepository, it).asResource();
        }
    });

    private final LiveData<NetworkState> smsCodeState = Transformations.switchMap(smsCodeResult, new Function<DataState<Object>, LiveData<NetworkState>>() {
        @Override
        public final LiveData<NetworkState> apply(DataState<Object> it) {
            return it.networkState;
        }
    });

    public final LiveData<NetworkState> getSmsCodeState() {
        return smsCodeState;
    }

    private final LiveData<Object> smsCodeData = Transformations.switchMap(smsCodeResult, new Function<DataState<Object>, LiveData<Object>>() {
        @Override
        public final LiveData<Object> apply(DataState<Object> it) {
            return it.data;
        }
    });

    public final LiveData<Object> getSmsCodeData() {
        return smsCodeData;
    }

}
