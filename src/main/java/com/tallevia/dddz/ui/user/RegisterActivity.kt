/*
 * Hosts the registration form. onCreate attaches ClickRouter listeners by integer code, requests
 * an image code at once, and observes the view model's state and image data streams. The view
 * model is created lazily and scoped to the activity, and getMobileKey supplies the device key
 * that ClickRouter adds to each request.
 */
package com.tallevia.dddz.ui.user

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.tallevia.dddz.ui.base.LoadingActivity
import com.google.android.material.button.MaterialButton
import com.wta.YdbDev.jiuwei203483.R

class RegisterActivity() : LoadingActivity(R.layout.register_activity) {
    /**
     * Returns the first non-empty id: ANDROID_ID, then, only if READ_PHONE_STATE is granted, IMEI,
     * MEID or the legacy device id. Without that permission the result is "".
     */
    // Not getDeviceId: Context.getDeviceId() (API 34) has that name.
    fun getMobileKey(): String {
        val deviceId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // A non-empty ANDROID_ID ends the lookup, so telephony identifiers are read only when it
        // is null or empty.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId
        }
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        return if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            // TelephonyManager's imei and meid exist from API 26, so older releases use deviceId
            // only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (TextUtils.isEmpty(telephonyManager.imei)) {
                    if (TextUtils.isEmpty(telephonyManager.meid)) {
                        telephonyManager.deviceId
                    } else {
                        telephonyManager.meid
                    }
                } else {
                    telephonyManager.imei
                }
            } else {
                telephonyManager.deviceId
            }
        } else {
            ""
        }
    }

    /**
     * Built on first access from the activity-scoped store and the activity's default factory.
     * Later reads return the same instance.
     */
    val viewModel: RegisterViewModel by ViewModelLazy(
        RegisterViewModel::class,
        ActivityViewModelStoreProvider(this),
        ViewModelFactoryProvider(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Codes 0 to 4 match ClickRouter's branches. The toolbar's navigation and btn_back both
        // close the screen.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(ClickRouter(0, this))
        findViewById<MaterialButton>(R.id.btn_back).setOnClickListener(ClickRouter(1, this))
        findViewById<TextView>(R.id.text_imgCode).setOnClickListener(ClickRouter(2, this))
        // This must follow the listener set on the line above, or the first image code request
        // would not be sent. LiveData still hands its latest value to the observers added below
        // once they are active.
        findViewById<TextView>(R.id.text_imgCode).performClick()
        findViewById<MaterialButton>(R.id.btn_smsCode).setOnClickListener(ClickRouter(3, this))
        findViewById<MaterialButton>(R.id.btn_login).setOnClickListener(ClickRouter(4, this))

        viewModel.imgCodeState.observe(this, RegisterStateObserver(0, this))
        // The received image code text replaces the label that is clicked to refresh it.
        viewModel.imgCodeData.observe(this, Observer {
            findViewById<TextView>(R.id.text_imgCode).text = it
        })
        viewModel.smsCodeState.observe(this, RegisterStateObserver(1, this))
        viewModel.registerState.observe(this, RegisterStateObserver(2, this))
    }
}
