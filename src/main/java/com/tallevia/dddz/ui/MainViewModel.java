/*
 * Loads the home alert on demand and exposes the result as two streams, its data and its network
 * state. homeAlert pushes a trigger into alertAction. The map transformation turns each trigger
 * into a new FetchHomeAlert resource, and the two switchMaps follow that resource's inner data and
 * networkState LiveData.
 */
package com.tallevia.dddz.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.data.model.HomeAlert;
import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.FetchHomeAlert;
import app.net.request.RequestFactory;
import app.state.DataState;
import app.state.NetworkState;

public final class MainViewModel extends AppViewModel {

  private final MutableLiveData<Boolean> alertAction;
  private final LiveData<DataState<HomeAlert>> alertResult;
  private final LiveData<HomeAlert> alertData;
  private final LiveData<NetworkState> alertState;

  public final LiveData<NetworkState> getAlertState() {
    return this.alertState;
  }

  public final LiveData<HomeAlert> getAlertData() {
    return this.alertData;
  }

  public final void homeAlert() {
    this.alertAction.setValue(true);
  }

  public MainViewModel() {
    this.alertAction = new MutableLiveData<>();

    // Runs once per trigger while alertResult has an active observer, so each homeAlert call
    // builds a fresh request.
    this.alertResult = Transformations.map(this.alertAction, new Function() {
      @Override
      public final Object apply(Object trigger) {
        RequestFactory appRepository = MainViewModel.this.getAppRepository();
        return new FetchHomeAlert(appRepository).asResource();
      }
    });

    this.alertState = Transformations.switchMap(this.alertResult, new AlertStateMapper());
    this.alertData = Transformations.switchMap(this.alertResult, new AlertDataMapper());
  }
}
