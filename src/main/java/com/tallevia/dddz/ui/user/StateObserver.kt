/*
 * Reflects the NetworkState of each quick login request on the QuickLoginActivity host. Running
 * shows the loading view and success hides it. Any other state hides it and passes the state to
 * AppUtils.showError. The kind adds request-specific effects, and an unlisted kind throws.
 */
package com.tallevia.dddz.ui.user

import androidx.lifecycle.Observer
import app.state.NetworkState
import app.util.AppUtils
import com.tallevia.dddz.ui.MainActivity
import kotlinx.android.synthetic.main.quick_login_activity.*

// kind: 0 = image code state, 1 = SMS code state, 2 = login state
class StateObserver<T>(private val kind: Int, private val host: Any) : Observer<T> {
    override fun onChanged(p0: T) {
        val t = host as QuickLoginActivity
        when (kind) {
            0 -> t.run {
                when (p0 as NetworkState) {
                    NetworkState.running -> showLoading()
                    NetworkState.success -> hideLoading()
                    else -> {
                        hideLoading()
                        AppUtils.showError(this, p0)
                    }
                }
            }
            1 -> t.run {
                // The SMS button is disabled while a send is running and re-enabled on either
                // outcome. This blocks a double send but allows a retry after a failure.
                when (p0 as NetworkState) {
                    NetworkState.running -> {
                        btn_smsCode.isEnabled = false
                        showLoading()
                    }
                    NetworkState.success -> {
                        btn_smsCode.isEnabled = true
                        hideLoading()
                        AppUtils.showToast("短信验证码发送成功")
                    }
                    else -> {
                        btn_smsCode.isEnabled = true
                        hideLoading()
                        AppUtils.showError(this, p0)
                    }
                }
            }
            2 -> t.run {
                when (p0 as NetworkState) {
                    NetworkState.running -> showLoading()
                    NetworkState.success -> {
                        hideLoading()
                        // A successful login opens MainActivity and closes this screen. The user
                        // id itself is stored separately by DataObserver kind 1.
                        AppUtils.openActivity(this, MainActivity::class.java)
                        finish()
                    }
                    else -> {
                        hideLoading()
                        AppUtils.showError(this, p0)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
