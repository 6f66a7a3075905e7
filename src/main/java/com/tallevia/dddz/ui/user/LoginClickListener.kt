/*
 * Runs the login screen's clicks on the owning LoginActivity. Kind 0 closes it, 1 logs in with the
 * phone and password text as typed, 2 opens registration and 3 opens password retrieval; other
 * kinds throw.
 */
package com.tallevia.dddz.ui.user

import android.view.View
import android.widget.EditText
import com.wta.YdbDev.jiuwei203483.R
import app.util.openActivity
import app.util.textString

// kind selects the action for the view this listener is attached to
class LoginClickListener(private val kind: Int, private val owner: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as LoginActivity).finish()
            1 -> (owner as LoginActivity).viewModel.login((owner as LoginActivity).findViewById<EditText>(R.id.edit_phone).textString(), (owner as LoginActivity).findViewById<EditText>(R.id.edit_password).textString())
            // LoginActivity stays open under the register and retrieval screens, so pressing back
            // returns to it.
            2 -> (owner as LoginActivity).openActivity(RegisterActivity::class.java)
            3 -> (owner as LoginActivity).openActivity(RetrievePasswordActivity::class.java)
            else -> throw KotlinNullPointerException()
        }
    }
}
