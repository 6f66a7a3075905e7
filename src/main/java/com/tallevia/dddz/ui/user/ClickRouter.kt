/*
 * Turns clicks on the registration screen into actions chosen by an integer code fixed at
 * construction: closing the screen, or asking the view model for an image code, an SMS code or
 * registration. Request parameters are read from the activity's EditText fields at click time,
 * together with the activity's device key, so each click sends the current input.
 */
package com.tallevia.dddz.ui.user

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.util.AppUtils
import com.wta.YdbDev.jiuwei203483.R

// action: 0 toolbar back, 1 back button, 2 image code, 3 sms code, 4 register
class ClickRouter(private val action: Int, private val target: Any) : View.OnClickListener {
    /**
     * The clicked view is unused. Every branch casts target to RegisterActivity, and a code
     * outside 0 to 4 throws.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                (target as RegisterActivity).finish()
            }
            1 -> {
                (target as RegisterActivity).finish()
            }
            2 -> {
                (target as RegisterActivity).viewModel.getImgCode(mapOf("mobileKey" to target.getMobileKey()))
            }
            3 -> {
                (target as RegisterActivity).viewModel.getSmsCode(
                    mapOf(
                        "mobileKey" to target.getMobileKey(),
                        "imgCode" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_imgCode)),
                        "mobile" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_phone)),
                        "sendType" to 0
                    )
                )
            }
            4 -> {
                when {
                    // The checks run in order, and the first one that fails shows that field's
                    // hint as a toast and sends nothing. For example, a filled nickname with an
                    // empty password shows the password hint.
                    TextUtils.isEmpty(AppUtils.textOf((target as RegisterActivity).findViewById<EditText>(R.id.edit_nickName))) -> {
                        AppUtils.showToast(target.findViewById<EditText>(R.id.edit_nickName).hint.toString())
                    }
                    TextUtils.isEmpty(AppUtils.textOf(target.findViewById<EditText>(R.id.edit_password))) -> {
                        AppUtils.showToast(target.findViewById<EditText>(R.id.edit_password).hint.toString())
                    }
                    // The password is known to be non-empty here, so an empty confirmation fails
                    // this check and shows the fixed mismatch message.
                    !TextUtils.equals(
                        AppUtils.textOf(target.findViewById<EditText>(R.id.edit_password)),
                        AppUtils.textOf(target.findViewById<EditText>(R.id.edit_password_affirm))
                    ) -> {
                        AppUtils.showToast("两次密码输入不致")
                    }
                    else -> {
                        // The phone, SMS code, image code and parent account are not checked
                        // locally and are sent as typed.
                        target.viewModel.register(
                            mapOf(
                                "loginName" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_phone)),
                                "password" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_password)),
                                "nickName" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_nickName)),
                                "smsCode" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_smsCode)),
                                "imgCode" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_imgCode)),
                                "parentAccount" to AppUtils.textOf(target.findViewById<EditText>(R.id.edit_parentAccount)),
                                "mobileKey" to target.getMobileKey()
                            )
                        )
                    }
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
