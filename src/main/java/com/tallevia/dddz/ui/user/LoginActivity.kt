/*
 * Runs the password login screen: button clicks go to LoginClickListener, which calls
 * LoginViewModel, and the view model's LiveData comes back to two observers set up here. The state
 * observer drives the loading view and, on success, opens MainActivity and closes this screen. The
 * data observer stores the returned user id in the App. The toolbar menu swaps this screen for
 * QuickLoginActivity.
 */
package com.tallevia.dddz.ui.user

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import ads.manager.AdManager
import bloom.ad.AdSdk
import com.tallevia.dddz.App
import com.tallevia.dddz.ui.MainActivity
import com.tallevia.dddz.ui.base.LoadingActivity
import com.google.android.material.button.MaterialButton
import com.wta.YdbDev.jiuwei203483.R
import app.state.NetworkState
import app.util.openActivity
import app.util.showActivityError

class LoginActivity : LoadingActivity(R.layout.login_activity) {

    internal val viewModel by viewModels<LoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is App) {
            // reset the SDK state held by the app
            AdSdk.SdkHolder.instance.setChannel(null)
            AdManager.SingletonHolder.instance.setChannel(null)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(LoginClickListener(0, this))
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                this@LoginActivity.openActivity(QuickLoginActivity::class.java)
                // finish() removes this screen, so going back from quick login does not return
                // here.
                finish()
                return true
            }
        })
        viewModel.loginState.observe(this, object : Observer<NetworkState?> {
            override fun onChanged(networkState: NetworkState?) {
                when (networkState) {
                    NetworkState.running -> showLoading()
                    NetworkState.success -> {
                        hideLoading()
                        this@LoginActivity.openActivity(MainActivity::class.java)
                        // Finishing here keeps the login screen off the back stack once the user
                        // is signed in.
                        finish()
                    }
                    else -> {
                        // Error and null states both land here, and loading is hidden before the
                        // error is shown.
                        hideLoading()
                        this@LoginActivity.showActivityError(networkState)
                    }
                }
            }
        })
        viewModel.loginData.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                // The id must not be null, because value!! throws if the view model posts null.
                if (this@LoginActivity.application is App) {
                    (application as App).setUserId(value!!)
                }
            }
        })
        findViewById<MaterialButton>(R.id.btn_login).setOnClickListener(LoginClickListener(1, this))
        findViewById<Button>(R.id.btn_register).setOnClickListener(LoginClickListener(2, this))
        findViewById<Button>(R.id.btn_forgot_password).setOnClickListener(LoginClickListener(3, this))
    }
}
