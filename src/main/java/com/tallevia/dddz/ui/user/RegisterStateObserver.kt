/*
 * One observer class serves three register-screen streams and picks its reaction by the action
 * number fixed at construction. target is cast to RegisterActivity on every branch, so any other
 * object throws ClassCastException. T is unchecked, so a value that is not a NetworkState fails
 * the first cast.
 */
package com.tallevia.dddz.ui.user

import androidx.lifecycle.Observer
import app.state.NetworkState
import app.util.AppUtils
import com.google.android.material.button.MaterialButton
import com.wta.YdbDev.jiuwei203483.R

// action: 0 image code state, 1 sms code state, 2 register state
class RegisterStateObserver<T>(private val action: Int, private val target: Any) : Observer<T> {
    /**
     * t must be a NetworkState. running shows loading. success and every other value hide it, and
     * anything but success goes to showError.
     */
    override fun onChanged(t: T) {
        when (action) {
            0 -> {
                // Kotlin == calls equals, so a match depends on how NetworkState compares with its
                // shared running and success values.
                if ((t as NetworkState) == NetworkState.running) {
                    (target as RegisterActivity).showLoading()
                } else if (t == NetworkState.success) {
                    (target as RegisterActivity).hideLoading()
                } else {
                    (target as RegisterActivity).hideLoading()
                    // showError toasts only FAILED or ERROR statuses. Any other state that is
                    // neither running nor success just hides the loading view, with no message.
                    AppUtils.showError(target, t)
                }
            }
            // The button is looked up on every change. If the layout has no btn_smsCode,
            // findViewById returns null and setting isEnabled throws NullPointerException.
            1 -> {
                // The SMS button is disabled while the request runs, which blocks repeat sends. It
                // is enabled again on both success and failure.
                if ((t as NetworkState) == NetworkState.running) {
                    (target as RegisterActivity).findViewById<MaterialButton>(R.id.btn_smsCode).isEnabled =
                        false
                    (target as RegisterActivity).showLoading()
                } else if (t == NetworkState.success) {
                    (target as RegisterActivity).findViewById<MaterialButton>(R.id.btn_smsCode).isEnabled =
                        true
                    (target as RegisterActivity).hideLoading()
                    // Shown after loading is hidden and the button enabled again, so another code
                    // can be requested right away.
                    AppUtils.showToast("短信验证码发送成功")
                } else {
                    (target as RegisterActivity).findViewById<MaterialButton>(R.id.btn_smsCode).isEnabled =
                        true
                    (target as RegisterActivity).hideLoading()
                    AppUtils.showError(target, t)
                }
            }
            2 -> {
                if ((t as NetworkState) == NetworkState.running) {
                    (target as RegisterActivity).showLoading()
                } else if (t == NetworkState.success) {
                    (target as RegisterActivity).hideLoading()
                    // On success this only shows a toast and does not close the activity.
                    AppUtils.showToast("注册成功，返回登录界面进行登录")
                } else {
                    (target as RegisterActivity).hideLoading()
                    // Same fallback as the other actions: hide loading, then toast only failed or
                    // erroneous states.
                    AppUtils.showError(target, t)
                }
            }
            else -> {
                // Any action other than 0 to 2 throws.
                throw NullPointerException()
            }
        }
    }
}
