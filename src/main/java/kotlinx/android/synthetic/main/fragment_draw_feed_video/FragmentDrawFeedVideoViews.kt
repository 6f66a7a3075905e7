package kotlinx.android.synthetic.main.fragment_draw_feed_video

import androidx.fragment.app.Fragment
import com.tallevia.dddz.widget.CountdownView
import com.wta.YdbDev.jiuwei203483.R

// The views of fragment_draw_feed_video that its screen reads, found by id.

val Fragment.count_down_view: CountdownView get() = requireView().findViewById(R.id.count_down_view)!!
