/*
 * Applies values from the forgot-password view model to the owning fragment. Kind 0 writes the
 * image code into the text view that fetches a new one when tapped, and kind 1 navigates to the
 * update screen with the value as uid.
 */
package com.tallevia.dddz.ui.user

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import com.wta.YdbDev.jiuwei203483.R

// kind 0 shows the image code text, kind 1 moves on with the returned uid
class ForgotPasswordValueObserver<T>(private val kind: Int, private val owner: Any?) : Observer<T?> {
    override fun onChanged(value: T?) {
        when (kind) {
            0 -> (owner as ForgotPasswordFragment).requireView().findViewById<TextView>(R.id.text_imgCode).text = value as String?
            1 -> (owner as ForgotPasswordFragment).findNavController().navigate(R.id.action_forgot_to_update, bundleOf("uid" to value as String?))
            else -> throw KotlinNullPointerException()
        }
    }
}
