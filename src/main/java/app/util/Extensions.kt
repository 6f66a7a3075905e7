/*
 * Kotlin extension wrappers that forward to AppUtils, passing the receiver where AppUtils takes
 * it. textString and textOf give the same trimmed text, and the three error helpers all reach
 * showError, which toasts only failed or erroneous states.
 */
package app.util

import android.app.Activity
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.state.NetworkState

/** The trimmed text of a field. */
fun EditText.textString(): String = AppUtils.textOf(this)

fun EditText.textOf(): String = AppUtils.textOf(this)

fun String.toast() = AppUtils.showToast(this)

fun Activity.openActivity(target: Class<*>) = AppUtils.openActivity(this, target)

fun Fragment.openActivityFromFragment(target: Class<*>) = AppUtils.startActivity(this, target)

fun Activity.showActivityError(state: NetworkState?) = AppUtils.showError(this, state)

fun Fragment.showFragmentError(state: NetworkState?) = AppUtils.showError(this, state)

fun Activity.handleError(state: NetworkState?) = AppUtils.showError(this, state)
