/*
 * Screen for applying by phone number: it shows formatted introductory text, validates the entered
 * number before asking the view model to apply, and drives loading, navigation and errors from two
 * state streams. On view creation it wires the click handler and subscribes ApplyObserver kind 0
 * to the apply state and kind 1 to the check state. It then starts the check, so the check's
 * states reach an observer that is already attached.
 */
package com.tallevia.dddz.ui.emma;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.tallevia.dddz.ui.base.LoadingFragment;
import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;

import app.util.AppUtils;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;


public final class EmmaApplyFragment extends LoadingFragment {

    /**
     * Resolved on the first getViewModel call. The store producer returns this fragment's own
     * store, so the view model lives as long as this fragment, and the null factory selects the
     * default one.
     */
    private final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(EmmaApplyViewModel.class),
            new ViewModelStoreProducer(new ParentFragmentProvider(this)),
            null);

    private EmmaApplyViewModel getViewModel() {
        return (EmmaApplyViewModel) this.viewModelDelegate.getValue();
    }

    public EmmaApplyFragment() {
        super(R.layout.emma_apply_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView text_bottom_copy = getView().findViewById(R.id.text_bottom_copy);
        // FROM_HTML_MODE_LEGACY turns the font and bold tags into styled spans and the
        // non-breaking spaces into a paragraph indent.
        text_bottom_copy.setText(HtmlCompat.fromHtml(
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;水滴筹是社交筹款平台、目前国内免费大病筹款平台，也是国内网络大病筹款<font color=\"#FFA032\"><b>0手续费</b></font>的开创者。<br>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;由沈鹏创办的水滴公司在2016年上线水滴筹业务。2018年9月，水滴筹累计筹款金额超过<font color=\"#FFA032\"><b>100亿元</b></font>，服务<font color=\"#FFA032\"><b>80多万</b></font>名经济困难的大病患者，汇聚了<font color=\"#FFA032\"><b>3.4亿次</b></font>爱心捐赠人士指尖的温暖。<br>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2019年10月，水滴筹所属公司-水滴公司入选“2019胡润全球独角兽榜”，估值<font color=\"#FFA032\"><b>70亿</b></font>。<br>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2020年5月，《财富》中文版发布“<font color=\"#FFA032\"><b>中国40位40岁以下的商界精英</b></font>”榜单，水滴筹创始人兼CEO沈鹏入选，成为我国互联网大病救助领域的领军代表人物。",
                HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((MaterialButton)getView().findViewById(R.id.btn_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText text_phone = (EditText)getView().findViewById(R.id.edit_phone);
                String mobile = AppUtils.textOf(text_phone);
                if (TextUtils.isEmpty(mobile)) {
                    EditText edit_phone = (EditText)getView().findViewById(R.id.edit_phone);
                    // An empty field shows the input's hint text as the toast message.
                    AppUtils.showToast(edit_phone.getHint().toString());
                } else {
                    // accepts 11-digit numbers starting with "1"
                    if (mobile.startsWith("1") && mobile.length() == 11) {
                        getViewModel().apply(mobile);
                    } else {
                        AppUtils.showToast("请输入正确的手机号码");
                    }
                }
            }
        });
        // Observers use the view lifecycle, so they detach when the view is destroyed and are
        // added again on the next onViewCreated.
        getViewModel().getApplyState().observe(
                this.getViewLifecycleOwner(),
                new ApplyObserver<>(0, this));
        getViewModel().getState().observe(
                this.getViewLifecycleOwner(),
                new ApplyObserver<>(1, this));
        getViewModel().checkApplyEmma();}
}
