/*
 * Backs the registration screen with three request pipelines: user registration, image code
 * creation and SMS code sending, the last two built the same way as in the quick-login model.
 * Every trigger stores its parameter map in a MutableLiveData, a map transformation turns each
 * value into a new request resource through the repository from AppViewModel, and paired switchMap
 * streams republish that resource's data and network state. Unlike the other user view models this
 * class is not final.
 */
package com.tallevia.dddz.ui.user;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.CreateImageCode;
import app.net.request.RequestFactory;
import app.net.request.SendMobileCode;
import app.net.request.RegisterUser;

import java.util.Map;

/**
 * Open to subclassing, but subclasses cannot override the triggers or getters, since each is
 * final.
 */
public class RegisterViewModel extends AppViewModel {

    /**
     * Posting a new map, even an equal one, triggers a fresh RegisterUser request on the main
     * thread once observers are active.
     */
    public final void register(final Map<String, String> params) {
        registerAction.setValue(params);
    }

    private final MutableLiveData<Object> registerAction = new MutableLiveData<>();


    /**
     * The mapping runs once per posted value, however many derived streams observe it, because map
     * yields a single mediator shared by registerData and registerState.
     */
    private final LiveData<DataState<Object>> registerResult = Transformations.map(registerAction, new Function<Object, DataState<Object>>() {
        @Override
        public final DataState<Object> apply(Object it) {
            RequestFactory appRepository = getAppRepository();
            return new RegisterUser(appRepository, it).asResource();
        }
    });

    public final LiveData<Object> getRegisterData() {
        return registerData;
    }

    /**
     * When registerResult changes, switchMap stops forwarding the previous resource's data, so
     * only the newest registration's payload is delivered.
     */
    private final LiveData<Object> registerData = Transformations.switchMap(registerResult, new Function<DataState<Object>, LiveData<Object>>() {
        @Override
        public final LiveData<Object> apply(DataState<Object> it) {
            return it.data;
        }
    });

    public final LiveData<NetworkState> getRegisterState() {
        return registerState;
    }

    /**
     * Follows the same resource as registerData, so data and state always describe the same,
     * latest request.
     */
    private final LiveData<NetworkState> registerState = Transformations.switchMap(registerResult, new Function<DataState<Object>, LiveData<NetworkState>>() {
        @Override
        public final LiveData<NetworkState> apply(DataState<Object> it) {
            return it.networkState;
        }
    });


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
     * The wildcard map lets callers include values of any type, not only strings.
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
