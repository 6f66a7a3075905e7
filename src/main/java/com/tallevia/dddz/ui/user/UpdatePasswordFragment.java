/*
 * Screen that submits a new password. Tapping the button sends the uid argument and the typed
 * password to the view model's update request. Observers show loading while the request runs and
 * show any failure state as an error. Once update data arrives, they close the host activity.
 */
package com.tallevia.dddz.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.state.NetworkState;
import app.util.AppUtils;

import com.tallevia.dddz.ui.base.LoadingFragment;
import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.Objects;
import kotlin.jvm.internal.Reflection;

public final class UpdatePasswordFragment extends LoadingFragment {

    private final Lazy viewModelDelegate;

    public UpdatePasswordFragment() {
        super(R.layout.update_password_fragment);

        // OwnerProvider returns this fragment, so the view model lives in this fragment's own
        // ViewModelStore and is created on the first getValue call.
        viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RetrievePasswordViewModel.class), new ViewModelStoreProvider(new OwnerProvider(this)), null);
    }

    private RetrievePasswordViewModel getViewModel() {
        return (RetrievePasswordViewModel) viewModelDelegate.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getViewModel().getUpdateState().observe(getViewLifecycleOwner(), it -> {
            // Any state other than RUNNING or SUCCESS, including null, hides loading and is handed
            // to showError.
            if (Objects.equals(it, NetworkState.RUNNING)) {
                showLoading();
            } else if (Objects.equals(it, NetworkState.SUCCESS)) {
                hideLoading();
            } else {
                hideLoading();
                AppUtils.showError(this, it);
            }
        });

        getViewModel().getUpdateData().observe(getViewLifecycleOwner(), it -> {
            // Any emitted value, even null, finishes the activity.
            requireActivity().finish();
        });

        ((MaterialButton) getView().findViewById(R.id.btn_update_password)).setOnClickListener(it -> {
            // uid is null when the fragment has no arguments or no uid entry.
            getViewModel().update(MapsKt.mapOf(
                    new Pair<>("uid", getArguments() != null ? getArguments().getString("uid") : null),
                    new Pair<>("password", AppUtils.textOf((EditText) getView().findViewById(R.id.edit_password)))
            ));
        });
    }

}
