/*
 * Runs the forgot-password form: it fetches an image code as soon as its view appears, lets the
 * user ask for an SMS code and submits the reset, all through RetrievePasswordViewModel. The click
 * and observer classes take this fragment as owner and reach back into its view model, views and
 * loading calls. Request states drive the loading view and errors, the image code value fills its
 * text view, and a returned uid moves on to the update screen.
 */
package com.tallevia.dddz.ui.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.tallevia.dddz.ui.base.LoadingFragment
import com.google.android.material.button.MaterialButton
import com.wta.YdbDev.jiuwei203483.R

class ForgotPasswordFragment : LoadingFragment(R.layout.forgot_password_fragment) {

    internal val viewModel: RetrievePasswordViewModel by viewModels()

    // Android ID first, then IMEI/MEID/device id when the phone permission is granted
    internal fun getDeviceId(): String {
        val androidId = Settings.System.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) return androidId
        val tm = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Without the phone-state permission the result is an empty string, which then goes out as
        // mobileKey.
        return if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (TextUtils.isEmpty(tm.imei)) {
                    if (TextUtils.isEmpty(tm.meid))
                        tm.deviceId
                    else
                        tm.meid
                } else
                    tm.imei
            } else {
                tm.deviceId
            }
        } else {
            ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed by the fragment, not its view: a view made again on the way back from the update
        // screen does not get the uid it already moved on with.
        viewModel.forgotData.observe(this, ForgotPasswordValueObserver<Any?>(1, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.text_imgCode).setOnClickListener(ForgotPasswordClickListener(0, this))
        // The listener is set first so that this click fetches an image code each time the view is
        // made. The observers below still see the result, because LiveData gives its latest value
        // to an observer once its owner is started.
        requireView().findViewById<TextView>(R.id.text_imgCode).performClick()
        requireView().findViewById<MaterialButton>(R.id.btn_smsCode).setOnClickListener(ForgotPasswordClickListener(1, this))
        // These are tied to the view lifecycle, so they go away with the view and are added again
        // with the next one.
        viewModel.imgCodeState.observe(viewLifecycleOwner, ForgotPasswordStateObserver<Any?>(0, this))
        viewModel.imgCodeData.observe(viewLifecycleOwner, ForgotPasswordValueObserver<Any?>(0, this))
        viewModel.smsCodeState.observe(viewLifecycleOwner, ForgotPasswordStateObserver<Any?>(1, this))
        viewModel.forgotState.observe(viewLifecycleOwner, ForgotPasswordStateObserver<Any?>(2, this))
        requireView().findViewById<MaterialButton>(R.id.btn_next).setOnClickListener(ForgotPasswordClickListener(2, this))
    }
}
