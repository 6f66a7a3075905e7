/*
 * Full-screen-less loading dialog with no title that the user cannot dismiss; it closes only
 * through dismiss().
 */
package com.tallevia.dddz.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.wta.YdbDev.jiuwei203483.R;


public final class LoadingDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE, and theme 0 keeps the default dialog theme.
        setStyle(1, 0);
        // The back key and outside taps do not close it, so only hideLoading's dismiss() removes
        // it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_loading, viewGroup, false);
    }
}
