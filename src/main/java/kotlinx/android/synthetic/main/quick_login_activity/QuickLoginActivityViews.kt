/*
 * Each property runs findViewById on every read instead of caching, so it must be read after
 * setContentView and sees only the current content view. The !! makes a missing id throw
 * NullPointerException instead of returning null.
 */
package kotlinx.android.synthetic.main.quick_login_activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.wta.YdbDev.jiuwei203483.R

// The views of quick_login_activity that its screen reads, found by id.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.text_imgCode: TextView get() = findViewById(R.id.text_imgCode)!!
val Activity.edit_imgCode: EditText get() = findViewById(R.id.edit_imgCode)!!
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)!!
val Activity.edit_smsCode: EditText get() = findViewById(R.id.edit_smsCode)!!
val Activity.btn_smsCode: MaterialButton get() = findViewById(R.id.btn_smsCode)!!
val Activity.btn_login: MaterialButton get() = findViewById(R.id.btn_login)!!
