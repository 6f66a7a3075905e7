/*
 * Inflates the main layout without attaching it to the container, since the fragment manager
 * attaches it. Once the host activity is created, it obtains a MainViewModel scoped to this
 * fragment.
 */
package com.tallevia.dddz.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.wta.YdbDev.jiuwei203483.R;

public final class MainFragment extends Fragment {
    private MainViewModel viewModel;

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance is
        // kept across configuration changes.
        this.viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.main_fragment, viewGroup, false);
        return inflate;
    }
}
