/*
 * Shows the user's profile header and a set of menu buttons. onViewCreated wires each button to a
 * ClickListener index, wires the switch-account button to a confirmation dialog, and subscribes
 * two observers to the view model. Each onResume calls profile() on the view model. The request
 * result comes back as a NetworkState, which toggles the loading overlay, and as a Profile, which
 * fills the header views.
 */
package com.tallevia.dddz.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import com.tallevia.dddz.App;
import com.tallevia.dddz.data.model.Profile;
import com.tallevia.dddz.ui.base.LoadingFragment;
import com.tallevia.dddz.ui.dialog.WarningDialogFragment;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.tallevia.dddz.ui.web.WebActivity;
import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;

import app.state.NetworkState;

import app.util.AppUtils;

import com.bumptech.glide.Glide;

import kotlin.Lazy;
import java.util.Objects;
import kotlin.jvm.internal.Reflection;

public final class PersonalScreenFragment extends LoadingFragment {

    /**
     * The view model is created on the first getViewModel call and kept in this fragment's own
     * ViewModelStore (via FragmentProducer and ViewModelStoreProducer). It therefore survives
     * configuration changes and is not shared with the activity. The null factory producer selects
     * the default factory.
     */
    private final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PersonalViewModel.class), new ViewModelStoreProducer(new FragmentProducer(this)), null);

    private final PersonalViewModel getViewModel() {
        return (PersonalViewModel) this.viewModelLazy.getValue();
    }

    public PersonalScreenFragment() {
        super(R.layout.personal_screen_fragment);
    }

    /**
     * Package-private so that ClickListener can call it. Appends the relative path to the portal
     * base address and opens the result in WebActivity. requireActivity throws if the fragment is
     * detached.
     */
    final void openUrl(String path) {
        FragmentActivity requireActivity = requireActivity();
        WebActivity.start(requireActivity, "https://portal.example/" + path);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the profile is requested again when returning from a web page
        // or the settings screen, not only on first display.
        getViewModel().profile();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the super call, each menu button gets a ClickListener whose index must match the
        // switch in ClickListener; for example, btn_jkxz gets 8. The withdrawal control is a
        // TextView but uses the same listener.
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatButton) getView().findViewById(R.id.btn_xrsc)).setOnClickListener(new ClickListener(7, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_jkxz)).setOnClickListener(new ClickListener(8, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_ddcx)).setOnClickListener(new ClickListener(9, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_yhkdb)).setOnClickListener(new ClickListener(10, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_team)).setOnClickListener(new ClickListener(11, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_zhsz)).setOnClickListener(new ClickListener(12, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_jfmx)).setOnClickListener(new ClickListener(13, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_jbmx)).setOnClickListener(new ClickListener(14, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_shdz)).setOnClickListener(new ClickListener(15, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_fwzx)).setOnClickListener(new ClickListener(0, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_gfkf)).setOnClickListener(new ClickListener(1, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_xydzp)).setOnClickListener(new ClickListener(2, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_yqsy)).setOnClickListener(new ClickListener(3, this));
        ((TextView) getView().findViewById(R.id.btn_withdrawal)).setOnClickListener(new ClickListener(4, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_xtsz)).setOnClickListener(new ClickListener(5, this));
        ((AppCompatButton) getView().findViewById(R.id.btn_qhzh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                WarningDialogFragment dialog = new WarningDialogFragment("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5417?", false, 2, null);
                dialog.setConfirmButtonClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View confirm) {
                        // The user is cleared before LoginActivity starts, so the login screen
                        // opens without the old session.
                        App.getInstance().setUser(null);
                        dialog.dismiss();
                        Intent intent = new Intent(PersonalScreenFragment.this.requireContext(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing activities, so
                        // pressing back from login cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PersonalScreenFragment.this.startActivity(intent);
                    }
                });
                // Uses the child fragment manager so the dialog belongs to this fragment, and
                // passes no tag.
                dialog.show(PersonalScreenFragment.this.getChildFragmentManager(), null);
            }
        });
        ((MaterialButton) getView().findViewById(R.id.btn_sign)).setOnClickListener(new ClickListener(6, this));
        // Both observers use the view lifecycle owner rather than the fragment. They detach when
        // the view is destroyed and are added once per new view, which avoids duplicate callbacks
        // and calls on a missing view.
        getViewModel().getProfileState().observe(getViewLifecycleOwner(), new ProfileStateObserver(this));
        getViewModel().getProfileData().observe(getViewLifecycleOwner(), new ProfileDataObserver(this));
    }

    /**
     * Maps the request state to the loading overlay: running shows it, and success hides it. Any
     * other value, including null, hides it and passes the state to AppUtils.showError.
     */
    public static final class ProfileStateObserver implements Observer<NetworkState> {
        final PersonalScreenFragment fragment;

        ProfileStateObserver(PersonalScreenFragment personalScreenFragment) {
            this.fragment = personalScreenFragment;
        }

        @Override
        public void onChanged(NetworkState networkState) {
            if (Objects.equals(networkState, NetworkState.running)) {
                this.fragment.showLoading();
            } else if (Objects.equals(networkState, NetworkState.success)) {
                this.fragment.hideLoading();
            } else {
                this.fragment.hideLoading();
                AppUtils.showError(this.fragment, networkState);
            }
        }
    }

    /**
     * Fills the header from a Profile: Glide loads the avatar with a circle crop into
     * image_profile, then the name, the flag and the money figures go into their TextViews. A null
     * profile throws on the first getter. getView is non-null here because delivery follows the
     * view lifecycle.
     */
    public static final class ProfileDataObserver implements Observer<Profile> {
        final PersonalScreenFragment fragment;

        ProfileDataObserver(PersonalScreenFragment personalScreenFragment) {
            this.fragment = personalScreenFragment;
        }

        @Override
        public void onChanged(Profile profile) {
            Glide.with(this.fragment.requireContext()).load(profile.getHeadImg()).optionalCircleCrop().into((ImageView) this.fragment.getView().findViewById(R.id.image_profile));
            TextView textView = (TextView) this.fragment.getView().findViewById(R.id.text_user_name);
            textView.setText(profile.getName());
            ((TextView) this.fragment.getView().findViewById(R.id.text_user_flag)).setText(profile.getUserFlag());
            ((TextView) this.fragment.getView().findViewById(R.id.text_today_money)).setText(profile.getTodayMoney());
            ((TextView) this.fragment.getView().findViewById(R.id.text_month_money)).setText(profile.getMonthMoney());
            ((TextView) this.fragment.getView().findViewById(R.id.text_total_money)).setText(profile.getTotalMoney());
            ((TextView) this.fragment.getView().findViewById(R.id.text_money_one)).setText(profile.getMyMoneyOne());
            ((TextView) this.fragment.getView().findViewById(R.id.text_all_money)).setText(profile.getMyAllMoney());
        }
    }
}
