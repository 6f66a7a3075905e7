/*
 * Maps the NetworkState of the three forgot-password requests onto the owning fragment's UI.
 * Running shows the loading view and success hides it. Any other state, null included, hides it
 * and shows the error. Kind 0 follows the image code request, kind 1 the SMS code request and kind
 * 2 the reset request; any other kind throws.
 */
package com.tallevia.dddz.ui.user

import androidx.lifecycle.Observer
import app.state.NetworkState
import com.google.android.material.button.MaterialButton
import com.wta.YdbDev.jiuwei203483.R
import app.util.showFragmentError
import app.util.toast

// kind selects which request state this observer follows
class ForgotPasswordStateObserver<T>(private val kind: Int, private val owner: Any?) : Observer<NetworkState?> {
    override fun onChanged(networkState: NetworkState?) {
        when (kind) {
            0 -> when (networkState) {
                NetworkState.running -> (owner as ForgotPasswordFragment).showLoading()
                NetworkState.success -> (owner as ForgotPasswordFragment).hideLoading()
                else -> {
                    (owner as ForgotPasswordFragment).hideLoading()
                    (owner as ForgotPasswordFragment).showFragmentError(networkState)
                }
            }
            1 -> when (networkState) {
                // The SMS button is turned off while its request runs, so repeated taps cannot
                // send more codes, and it is turned back on when the request ends either way.
                NetworkState.running -> {
                    (owner as ForgotPasswordFragment).requireView().findViewById<MaterialButton>(R.id.btn_smsCode).isEnabled = false
                    (owner as ForgotPasswordFragment).showLoading()
                }
                NetworkState.success -> {
                    (owner as ForgotPasswordFragment).requireView().findViewById<MaterialButton>(R.id.btn_smsCode).isEnabled = true
                    (owner as ForgotPasswordFragment).hideLoading()
                    "短信验证码发送成功".toast()
                }
                else -> {
                    (owner as ForgotPasswordFragment).requireView().findViewById<MaterialButton>(R.id.btn_smsCode).isEnabled = true
                    (owner as ForgotPasswordFragment).hideLoading()
                    (owner as ForgotPasswordFragment).showFragmentError(networkState)
                }
            }
            2 -> when (networkState) {
                NetworkState.running -> (owner as ForgotPasswordFragment).showLoading()
                NetworkState.success -> (owner as ForgotPasswordFragment).hideLoading()
                else -> {
                    (owner as ForgotPasswordFragment).hideLoading()
                    (owner as ForgotPasswordFragment).showFragmentError(networkState)
                }
            }
            else -> throw KotlinNullPointerException()
        }
    }
}
