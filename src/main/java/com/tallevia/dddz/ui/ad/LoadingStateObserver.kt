/*
 * Maps NetworkState changes to the loading indicator of a DrawFeedVideoFragment, doing nothing for
 * any other context or for values of i other than 0 and 1.
 */
package com.tallevia.dddz.ui.ad

import androidx.lifecycle.Observer

import app.state.NetworkState

import app.util.AppUtils

class LoadingStateObserver<T>(
    private val i: Int,
    private val context: Any,
) : Observer<NetworkState> {
    override fun onChanged(it: NetworkState?) {
        // With 0, a failed state also shows the error through AppUtils.showError; with 1, failures
        // only hide the indicator. A null state counts as a failure.
        when (i) {
            0 -> {
                if (context is DrawFeedVideoFragment) {
                    when (it) {
                        NetworkState.running -> context.showLoading()
                        NetworkState.success -> context.hideLoading()
                        else -> {
                            context.hideLoading()
                            AppUtils.showError(context, it)
                        }
                    }
                }
            }
            1 -> {
                if (context is DrawFeedVideoFragment) {
                    when (it) {
                        NetworkState.running -> context.showLoading()
                        NetworkState.success -> context.hideLoading()
                        else -> context.hideLoading()
                    }
                }
            }
        }
    }
}
