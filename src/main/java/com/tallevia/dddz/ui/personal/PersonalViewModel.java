/*
 * Holds the profile request chain for the personal screen. Calling profile() sets profileAction,
 * which is mapped to a new FetchProfile resource. switchMap splits the resulting DataState into a
 * Profile stream and a NetworkState stream. Nothing is requested until one of the exposed LiveData
 * is observed.
 */
package com.tallevia.dddz.ui.personal;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.data.model.Profile;
import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.FetchProfile;
import app.net.request.RequestFactory;
import app.state.DataState;
import app.state.NetworkState;

import java.util.Objects;

public final class PersonalViewModel extends AppViewModel {
    /**
     * Acts only as a trigger, and its Boolean value is never read. setValue must be called on the
     * main thread.
     */
    private final MutableLiveData<Boolean> profileAction = new MutableLiveData<>();
    private final LiveData<Profile> profileData;
    private final LiveData<DataState<Profile>> profileResult;
    private final LiveData<NetworkState> profileState;

    public PersonalViewModel() {
        // Each emission builds a fresh FetchProfile from the app repository, so every profile()
        // call starts a new request. requireNonNull throws if the repository is null.
        LiveData map = Transformations.map(this.profileAction, new Function() {
            @Override
            public final Object apply(Object action) {
                RequestFactory appRepository = PersonalViewModel.this.getAppRepository();
                Objects.requireNonNull(appRepository);
                return new FetchProfile(appRepository).asResource();
            }
        });
        this.profileResult = map;
        // switchMap follows only the latest DataState's LiveData and drops the previous request's,
        // so results from an older request stop reaching observers.
        this.profileData = Transformations.switchMap(this.profileResult, new ProfileDataFunction());
        this.profileState = Transformations.switchMap(this.profileResult, new ProfileStateFunction());
    }

    public final LiveData<Profile> getProfileData() {
        return this.profileData;
    }

    public final LiveData<NetworkState> getProfileState() {
        return this.profileState;
    }

    public final void profile() {
        this.profileAction.setValue(Boolean.TRUE);
    }
}
