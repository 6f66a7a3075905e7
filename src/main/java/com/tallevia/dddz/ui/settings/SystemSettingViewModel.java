/*
 * Turns a clear-cache trigger into a network request and exposes the request's state. clearCache
 * sets true on clearCacheAction. The map in the constructor then builds a ClearCache request for
 * that value, and switchMap points clearCacheState at the request's networkState LiveData. No
 * request is built until clearCacheState has an active observer.
 */
package com.tallevia.dddz.ui.settings;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.ClearCache;
import app.net.request.RequestFactory;

import java.util.Objects;


public final class SystemSettingViewModel extends AppViewModel {

	private final LiveData<DataState<Object>> clearCacheResult;

	private final LiveData<NetworkState> clearCacheState;

	private final MutableLiveData<Boolean> clearCacheAction = new MutableLiveData<>();

	public SystemSettingViewModel() {
		// Every new value of clearCacheAction builds a fresh ClearCache request. The Boolean
		// itself is ignored.
		clearCacheResult = Transformations
				.map(clearCacheAction, new Function() {
					@Override
					public final Object apply(Object o) {
						Boolean flag = (Boolean) o;
						RequestFactory appRepository = SystemSettingViewModel.this.getAppRepository();
						Objects.requireNonNull(appRepository);
						return new ClearCache(appRepository).asResource();
					}
				});
		clearCacheState = Transformations
				.switchMap(clearCacheResult,
						new StateMapper<>());
	}

	public final void clearCache() {
		// setValue must run on the main thread. Each call dispatches again even when the value is
		// already true, so every call starts a new request.
		clearCacheAction.setValue(true);
	}

	public final LiveData<NetworkState> getClearCacheState() {
		return clearCacheState;
	}

	public static final class StateMapper<I, O> implements
			Function {

		@Override
		public final LiveData apply(Object o) {
			// switchMap stops following the previous request's state when a newer DataState
			// arrives.
			return ((DataState) o).networkState;
		}
	}
}
