/*
 * Shows a non-cancellable message dialog with a confirm button and an optional cancel button.
 * Callers supply the message and the cancel button's visibility through the constructors, and the
 * confirm action through setConfirmButtonClickListener. onViewCreated wires the cancel button to
 * dismiss and attaches whichever confirm listener is stored at that moment.
 */
package com.tallevia.dddz.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WarningDialogFragment extends DialogFragment {

    /**
     * Read only in onViewCreated, so it must be set before the dialog's view is created; setting
     * it later does not reach the button.
     */
    private View.OnClickListener listener;

    private final String message;
    private final boolean cancelBtnVisible;

    public WarningDialogFragment(String message, boolean cancelBtnVisible) {
        this.message = message;
        this.cancelBtnVisible = cancelBtnVisible;
    }

    // When bit 2 of the mask is set, cancelBtnVisible falls back to true.
    public WarningDialogFragment(String message, boolean cancelBtnVisible, int i) {
        // Example: mask 2 with false gives a visible cancel button; mask 0 keeps the given value.
        this(message, (i & 2) != 0 ? true : cancelBtnVisible);
    }

    /**
     * Takes the same mask as the three-argument constructor and forwards to it.
     */
    public WarningDialogFragment(String message, boolean cancelBtnVisible, int i, DefaultConstructorMarker marker) {
        this(message, cancelBtnVisible, i);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.AppDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_warning, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GONE removes the button from the layout rather than leaving a blank gap; its click
        // listener is still attached below.
        if (!this.cancelBtnVisible) {
            Button btn_cancel = getView().findViewById(R.id.btn_cancel);
            btn_cancel.setVisibility(View.GONE);
        }
        TextView text_message = getView().findViewById(R.id.text_message);
        text_message.setText(message);
        ((MaterialButton)getView().findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        ((MaterialButton)getView().findViewById(R.id.btn_confirm)).setOnClickListener(this.listener);

    }

    public final void setCancelButtonClickListener(View.OnClickListener listener) {
        // The cancel button always just dismisses the dialog; the given listener is not kept.
    }

    public final void setConfirmButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

}
