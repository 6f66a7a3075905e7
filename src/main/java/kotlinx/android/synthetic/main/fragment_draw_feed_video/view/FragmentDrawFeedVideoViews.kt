package kotlinx.android.synthetic.main.fragment_draw_feed_video.view

import android.view.View
import com.tallevia.dddz.widget.CountdownView
import com.wta.YdbDev.jiuwei203483.R

// The views of fragment_draw_feed_video, read from the fragment's root view.

val View.count_down_view: CountdownView get() = findViewById(R.id.count_down_view)!!
