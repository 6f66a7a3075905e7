/*
 * Sends the forgot-password requests through the fragment's view model, building each request map
 * from the form fields and the fragment's device id at the moment of the click. Kind 0 asks for a
 * new image code, kind 1 for an SMS code and kind 2 submits the reset. Results come back through
 * the view model's LiveData to the fragment's observers.
 */
package com.tallevia.dddz.ui.user

import android.view.View
import android.widget.EditText
import com.wta.YdbDev.jiuwei203483.R
import app.util.textString

// kind selects the action for the view this listener is attached to
class ForgotPasswordClickListener(private val kind: Int, private val owner: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as ForgotPasswordFragment).viewModel.getImgCode(mapOf("mobileKey" to (owner as ForgotPasswordFragment).getDeviceId()))
            // The mobileKey is read again from getDeviceId, the same source the image code request
            // used, so both carry the same value as long as the device id does not change.
            1 -> (owner as ForgotPasswordFragment).viewModel.getSmsCode(mapOf("mobileKey" to (owner as ForgotPasswordFragment).getDeviceId(),"imgCode" to (owner as ForgotPasswordFragment).requireView().findViewById<EditText>(R.id.edit_imgCode).textString(),"mobile" to (owner as ForgotPasswordFragment).requireView().findViewById<EditText>(R.id.edit_phone).textString(),"sendType" to 2))
            2 -> (owner as ForgotPasswordFragment).viewModel.forgot(mapOf("loginName" to (owner as ForgotPasswordFragment).requireView().findViewById<EditText>(R.id.edit_phone).textString(),"nickName" to (owner as ForgotPasswordFragment).requireView().findViewById<EditText>(R.id.edit_nickName).textString(),"smsCode" to (owner as ForgotPasswordFragment).requireView().findViewById<EditText>(R.id.edit_smsCode).textString(),"imgCode" to (owner as ForgotPasswordFragment).requireView().findViewById<EditText>(R.id.edit_imgCode).textString(),"mobileKey" to (owner as ForgotPasswordFragment).getDeviceId()))
            else -> throw KotlinNullPointerException()
        }
    }
}
