/*
 * Passes LiveData values to the QuickLoginActivity host: kind 0 puts a String into the image-code
 * TextView, and kind 1 stores it as the user id. A host of any other class fails the cast, and any
 * other kind throws.
 */
package com.tallevia.dddz.ui.user

import android.widget.TextView
import androidx.lifecycle.Observer
import com.tallevia.dddz.App
import com.wta.YdbDev.jiuwei203483.R

// kind: 0 = image code text, 1 = login result
class DataObserver<T>(private val kind: Int, private val host: Any) : Observer<T> {
    override fun onChanged(p0: T) {
        val t = host as QuickLoginActivity
        when (kind) {
            0 -> t.run {
                findViewById<TextView>(R.id.text_imgCode).text = p0 as String
            }
            1 -> t.run {
                // If the application is not an App, the login result is dropped without any error.
                if (application is App) {
                    (application as App).setUserId(p0 as String)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
