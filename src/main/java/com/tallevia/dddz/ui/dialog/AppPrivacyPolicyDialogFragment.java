/*
 * Shows a privacy-policy consent dialog whose message is HTML with links to a service agreement
 * page and a privacy policy page. Its cancel and confirm buttons get PolicyClickListener instances
 * with actions 0 and 1. That listener either ends the process or records consent, dismisses the
 * dialog and then calls the listener held here.
 */
package com.tallevia.dddz.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;

public final class AppPrivacyPolicyDialogFragment extends DialogFragment {

    /**
     * Called by PolicyClickListener only after the user agrees, once consent is saved and the
     * dialog is dismissed.
     */
    final View.OnClickListener listener;

    public AppPrivacyPolicyDialogFragment(View.OnClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.AppDialogTheme);
        // Neither an outside touch nor back can close the dialog, so the user must press one of
        // the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_app_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView messageView = getView().findViewById(R.id.text_message);
        messageView.setText(HtmlCompat.fromHtml("请你务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：为了为你提供更好的服务，我们需要收集你的设备信息、操作日志、定位等个人信息。你可以随时查看、变更、删除个人信息并管理你的授权。\n你可阅读<a href=\"fuwuxieyi.htm\">《服务协议》</a>和<a href=\"yinsizhengce.htm\">《隐私政策》</a>了解详细信息。如你同意，请点击”同意“开始接受我们的服务。", 0));
        ((TextView)getView().findViewById(R.id.text_message)).setLinksClickable(true);
        ((TextView)getView().findViewById(R.id.text_message)).setMovementMethod(LinkMovementMethod.getInstance());
        ((MaterialButton)getView().findViewById(R.id.btn_cancel)).setOnClickListener(new PolicyClickListener(0, this));
        ((MaterialButton)getView().findViewById(R.id.btn_confirm)).setOnClickListener(new PolicyClickListener(1, this));

    }

}
