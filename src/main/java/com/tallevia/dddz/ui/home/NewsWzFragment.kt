/*
 * Shows a screen whose toolbar and four buttons each get a NewsWzClickListener. The number passed
 * with this fragment as owner picks the action, from 0 for back navigation to 4 for the second web
 * page.
 */
package com.tallevia.dddz.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.tallevia.dddz.ui.base.BaseFragment
import com.wta.YdbDev.jiuwei203483.R

class NewsWzFragment : BaseFragment(R.layout.news_wz_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set each time the view is created, because a newly made view has none.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(NewsWzClickListener(0, this))
        requireView().findViewById<AppCompatButton>(R.id.btn_watch_video).setOnClickListener(NewsWzClickListener(1, this))
        requireView().findViewById<AppCompatButton>(R.id.btn_news).setOnClickListener(NewsWzClickListener(2, this))
        requireView().findViewById<AppCompatButton>(R.id.btn_sign).setOnClickListener(NewsWzClickListener(3, this))
        requireView().findViewById<AppCompatButton>(R.id.btn_cys).setOnClickListener(NewsWzClickListener(4, this))
    }
}
