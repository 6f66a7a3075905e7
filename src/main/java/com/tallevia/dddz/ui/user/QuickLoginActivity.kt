/*
 * Runs the quick login screen. Button clicks build request maps and hand them to
 * QuickLoginViewModel. Its LiveData results come back through StateObserver and DataObserver,
 * which cast their host back to this activity. An image code is requested as soon as the screen is
 * created. Sending an SMS needs the typed image code and phone number, and login sends the phone,
 * SMS code, image code and the same device key. A successful login stores the user id and moves on
 * to MainActivity.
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
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import ads.manager.AdManager
import bloom.ad.AdSdk
import app.state.NetworkState
import app.util.AppUtils
import app.util.textOf
import com.tallevia.dddz.ui.base.LoadingActivity
import com.wta.YdbDev.jiuwei203483.R
import kotlinx.android.synthetic.main.quick_login_activity.*

class QuickLoginActivity : LoadingActivity(R.layout.quick_login_activity) {

    internal val viewModel by viewModels<QuickLoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both ad singletons are given a null channel before any other setup on this screen runs.
        AdManager.SingletonHolder.instance.setChannel(null)
        AdSdk.SdkHolder.instance.setChannel(null)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Any toolbar menu item switches to the full LoginActivity and closes this screen.
        // Returning true marks the click as handled.
        toolbar.setOnMenuItemClickListener {
            AppUtils.openActivity(this, LoginActivity::class.java)
            finish()
            true
        }

        text_imgCode.setOnClickListener {
            // Image code, SMS and login requests all take mobileKey from getMobileKey(), so they
            // share one key source.
            viewModel.getImgCode(AppUtils.toMap("mobileKey" to getMobileKey()))
        }
        // Triggers the click handler once so the first image code is requested at startup. The
        // observers registered further down still receive the result, because LiveData only
        // delivers to observers once the activity is started.
        text_imgCode.performClick()

        btn_smsCode.setOnClickListener {
            viewModel.getSmsCode(
                mapOf(
                    "mobileKey" to getMobileKey(),
                    "imgCode" to edit_imgCode.textOf(),
                    "mobile" to edit_phone.textOf(),
                    "sendType" to 1
                )
            )
        }

        // These kind numbers must match the when branches in StateObserver (0 image code, 1 SMS, 2
        // login) and in DataObserver (0 image text, 1 login result). An unmatched kind throws on
        // the first change.
        viewModel.imgCodeState.observe(this, StateObserver<NetworkState>(0, this))
        viewModel.imgCodeData.observe(this, DataObserver<String>(0, this))
        viewModel.smsCodeState.observe(this, StateObserver<NetworkState>(1, this))
        viewModel.loginState.observe(this, StateObserver<NetworkState>(2, this))
        viewModel.loginData.observe(this, DataObserver<String>(1, this))

        btn_login.setOnClickListener {
            viewModel.login(
                mapOf(
                    "mobileCode" to edit_phone.textOf(),
                    "msgCode" to edit_smsCode.textOf(),
                    "imgCode" to edit_imgCode.textOf(),
                    "mobileKey" to getMobileKey()
                )
            )
        }
    }

    // Uses android_id; if empty, falls back to IMEI, MEID or the telephony device id.
    // Not getDeviceId: Context.getDeviceId() (API 34) has that name.
    private fun getMobileKey(): String {
        // ANDROID_ID is read through Settings.System and returned unchanged whenever it is
        // non-empty.
        var deviceId = Settings.System.getString(
            contentResolver,
            Settings.System.ANDROID_ID
        )
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId
        }
        val telephonyManager: TelephonyManager =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Without READ_PHONE_STATE the key is an empty string. Requests still go out, but with an
        // empty mobileKey.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) return ""
        // On API 26 and later the IMEI is tried first, then the MEID, then deviceId. Older
        // versions only offer deviceId.
        deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(telephonyManager.imei)) {
                if (TextUtils.isEmpty(telephonyManager.meid)) {
                    telephonyManager.deviceId
                } else telephonyManager.meid
            } else telephonyManager.imei
        } else telephonyManager.deviceId
        return deviceId
    }

}
