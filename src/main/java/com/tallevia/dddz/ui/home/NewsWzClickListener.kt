/*
 * Turns a click into one of five actions on the owning NewsWzFragment, chosen by the kind number
 * the fragment passes in: go back up the navigation stack, open the video screen, switch the main
 * screen's selected item to news, or open one of two web pages. The owner must be a
 * NewsWzFragment, and any other kind throws.
 */
package com.tallevia.dddz.ui.home

import android.view.View
import androidx.navigation.fragment.findNavController
import com.tallevia.dddz.ui.MainActivity
import com.tallevia.dddz.ui.reward.WatchVideoActivity
import com.tallevia.dddz.ui.web.WebActivity
import com.wta.YdbDev.jiuwei203483.R
import app.util.openActivityFromFragment

// kind selects the action for the view this listener is attached to
class NewsWzClickListener(private val kind: Int, private val owner: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as NewsWzFragment).findNavController().navigateUp()
            1 -> (owner as NewsWzFragment).openActivityFromFragment(
                WatchVideoActivity::class.java
            )
            // This goes through the host activity, so the fragment must sit inside MainActivity or
            // the cast fails.
            2 -> ((owner as NewsWzFragment).requireActivity() as MainActivity).selectedItemId(R.id.news)
            3 -> WebActivity.start(
                (owner as NewsWzFragment).requireContext(),
                "http://shop.example/Account/Sign"
            )
            4 -> WebActivity.start(
                (owner as NewsWzFragment).requireContext(),
                "http://shop.example/Account/Luck"
            )
            else -> throw KotlinNullPointerException()
        }
    }
}
