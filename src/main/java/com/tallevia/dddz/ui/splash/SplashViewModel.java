/*
 * Runs a CheckFlag request and exposes its outcome as two LiveData streams. test sets true on
 * action. The map in the constructor creates a CheckFlag request for that value, and two
 * switchMaps follow the request's DataState: state tracks its networkState and data tracks its
 * data. Both streams are built on the one result LiveData, so observing both still creates one
 * request for each action value.
 */
package com.tallevia.dddz.ui.splash;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.viewmodel.AppViewModel;

import app.state.DataState;
import app.state.NetworkState;

import app.net.request.CheckFlag;
import app.net.request.RequestFactory;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SplashViewModel extends AppViewModel {

	private final LiveData<DataState<Boolean>> result;

	private final LiveData<NetworkState> state;

	private final LiveData<Boolean> data;

	private final MutableLiveData<Boolean> action = new MutableLiveData<>();

	public SplashViewModel() {
		LiveData data = Transformations
				.map(action, new Function() {
					@Override
					public final Object apply(Object o) {
						// The Boolean is unused. Each emission, even a repeated true, builds a new
						// request.
						Boolean flag = (Boolean) o;
						RequestFactory appRepository = SplashViewModel.this.getAppRepository();
						Objects.requireNonNull(appRepository);
						return new CheckFlag(appRepository).asResource();
					}
				});
		// Each Kotlin check throws an IllegalStateException carrying the given text if the
		// transformation returned null.
		Intrinsics.checkExpressionValueIsNotNull(data, "Transformations.map(this) { transform(it) }");
		result = data;
		LiveData data1 = Transformations
				.switchMap(result, new StateMapper<>());
		Intrinsics.checkExpressionValueIsNotNull(data1, "Transformations.switchMap(this) { transform(it) }");
		state = data1;
		LiveData data2 = Transformations
				.switchMap(result, new DataMapper<>());
		Intrinsics.checkExpressionValueIsNotNull(data2, "Transformations.switchMap(this) { transform(it) }");
		this.data = data2;
	}

	public final LiveData<Boolean> getData() {
		return data;
	}

	public final LiveData<NetworkState> getState() {
		return state;
	}

	public final void test() {
		// Must be called on the main thread. Calling it twice builds two requests.
		action.setValue(true);
	}

	public static final class DataMapper<I, O> implements
			Function {

		/**
		 * When a new DataState arrives, switchMap drops the previous request's data source.
		 */
		@Override
		public final LiveData apply(Object o) {
			return ((DataState) o).data;
		}
	}

	public static final class StateMapper<I, O> implements
			Function {

		@Override
		public final LiveData apply(Object o) {
			return ((DataState) o).networkState;
		}
	}
}
