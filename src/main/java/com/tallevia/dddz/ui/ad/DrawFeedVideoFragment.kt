/*
 * Plays a feed of ad videos in a child fragment and fills a countdown bar while they play,
 * requesting a reward each time the bar fills. The view model supplies the reward time and watch
 * results through LiveData. The ad listener drives a CountdownAnimator, whose tick callback turns
 * play time into bar progress and stores each video's remaining time in videoTimeMap, keyed by
 * video id. Events arrive as onVideoShow (selects currentId and pauses), then onVideoStart or
 * onVideoResume (starts or continues ticking), with onVideoPause and onVideoComplete stopping it.
 * A full bar calls reward, which after a delay requests the reward and restarts the countdown.
 */
package com.tallevia.dddz.ui.ad

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.tallevia.dddz.data.model.DrawFeedVideoSetting
import com.tallevia.dddz.data.model.WatchVideo
import com.tallevia.dddz.ui.base.LoadingFragment
import com.tallevia.dddz.widget.CountdownView

import com.wta.YdbDev.jiuwei203483.R

import ads.manager.AdManager
import ads.manager.AdManager.VideoListener

import ads.util.timer.CountdownAnimator

import app.state.NetworkState

import kotlinx.android.synthetic.main.fragment_draw_feed_video.*
import kotlinx.android.synthetic.main.fragment_draw_feed_video.view.*

class DrawFeedVideoFragment : LoadingFragment(R.layout.fragment_draw_feed_video) {

    private val viewModel by viewModels<DrawFeedVideoViewModel>()
    // Milliseconds of play time that fill the bar once; the setting's rewardtime overwrites it.
    var PROGRESS_MAX = 10000L
    // Starting time budget given to a video id the first time it shows; ids seen before keep their
    // own stored remainder.
    var DURATION_VIDEO = 10000L//每次10000
    // Bar progress carried over from earlier videos; each tick adds it so the bar keeps filling
    // across video changes.
    private var lastProgress = 0
    private var videoProgress = 0
    val map: Map<String, Int> = emptyMap()
    // Remaining countdown milliseconds per video id; a value of 0 means that video can no longer
    // advance the bar.
    val videoTimeMap = mutableMapOf<String, Long>()

    // Remaining time when the current run began; the tick subtracts the run's play time from it.
    var lastVideoCountTime = 0L
    var currentId = ""

    // Main-thread handler used to delay the reward request.
    val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_draw_feed_video, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun loadVideo() {
        // The listener passed here receives the playback events that drive the countdown;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        val fragment = AdManager.SingletonHolder.instance.createFragment(requireActivity(),"df1",drawVideoListener)
        childFragmentManager.beginTransaction()
            .add(
                R.id.container,
                fragment
            )
            .commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.drawFeedVideoSettingState.observe(
            viewLifecycleOwner,
            LoadingStateObserver<NetworkState>(0, this)
        )
        // Both limits take rewardtime, so one full bar equals rewardtime ms of watching. Hiding
        // the bar when watching is not allowed also stops reward requests, since reward checks the
        // bar's visibility.
        viewModel.drawFeedVideoSettingData.observe(viewLifecycleOwner, Observer {
            val setting = (it as DrawFeedVideoSetting)
            PROGRESS_MAX = setting.rewardtime
            DURATION_VIDEO = setting.rewardtime
            if (!setting.isLookVideo) {
                requireView().count_down_view.visibility = View.GONE
                Toast.makeText(
                    context,
                    setting.message,
                    Toast.LENGTH_LONG
                ).apply {
                    setGravity(Gravity.TOP or Gravity.RIGHT, 0, 0)
                    show()
                }
            }
        })

        // The setting request starts before the videos load, so the first video to show may still
        // get the default DURATION_VIDEO.
        viewModel.drawFeedSetting()

        loadVideo()

        viewModel.drawFeedVideoState.observe(
            viewLifecycleOwner,
            LoadingStateObserver<NetworkState>(1, this)
        )
        // Toasts the watch result only while the bar is visible, and hides the bar once the result
        // says no more watching is allowed.
        viewModel.drawFeedVideoData.observe(viewLifecycleOwner, Observer {
            val watchVideo = (it as WatchVideo)
            if (requireView().count_down_view.visibility != View.GONE) {
                Toast.makeText(
                    context,
                    watchVideo.message,
                    Toast.LENGTH_LONG
                ).apply {
                    setGravity(Gravity.TOP or Gravity.RIGHT, 0, 0)
                    show()
                }
                if (!watchVideo.isLookVideo) requireView().count_down_view.visibility = View.GONE
            }
        })
    }

    private val rewardAnimator = CountdownAnimator { animator, total, currentPlayTime ->
        if (view?.count_down_view != null) {
            // Example: with PROGRESS_MAX 10000, a bar max of 100, 5000 ms played and lastProgress
            // 20, progress is 50 + 20 = 70.
            videoProgress =
                (currentPlayTime * 1.0f / PROGRESS_MAX * count_down_view.max).toInt() + lastProgress
            // Checking that the bar is not yet full makes the reward fire only on the tick that
            // crosses max, once per fill.
            if (count_down_view.progress < count_down_view.max && videoProgress >= count_down_view.max) {
                animator.pause()
                reward()
                count_down_view.progress = count_down_view.max
                lastProgress = 0
            } else {
                count_down_view.progress = videoProgress
            }

            // Clamped at 0 and stored per video, so a later resume or reselection continues from
            // the time left rather than the full budget.
            var remainder = lastVideoCountTime - currentPlayTime
            if (remainder <= 0) {
                remainder = 0
            }
            videoTimeMap[currentId] = remainder
        }
    }

    private fun startVideoCountdown() {
        // Returns without ticking for an unknown id or a video whose time is used up, such as one
        // marked complete.
        if (!videoTimeMap.containsKey(currentId)) return
        val currentTaskDuration = videoTimeMap[currentId]!!
        if (currentTaskDuration <= 0) return
        rewardAnimator.duration = currentTaskDuration
        if (currentTaskDuration > 0) {
            // Each tick subtracts the play time from this base, so it restarts with the countdown.
            lastVideoCountTime = currentTaskDuration
            // Zeroing elapsed starts a fresh run; the message is sent only if none is queued, so
            // no second one is added.
            rewardAnimator.elapsed = 0
            rewardAnimator.paused = false
            if (!rewardAnimator.handler.hasMessages(1)) {
                rewardAnimator.handler.sendEmptyMessage(1)
                rewardAnimator.startTime = System.currentTimeMillis()
            }
        }
    }

    private val drawVideoListener = object : VideoListener {
        // Resumes a paused run without resetting elapsed; otherwise starts a fresh run from the
        // stored remainder.
        override fun onVideoResume(id: String?, index: Int) {
            log("onVideoResume")
            if (rewardAnimator.paused) {
                rewardAnimator.paused = false//继续倒计时
                if (!rewardAnimator.handler.hasMessages(1)) {
                    rewardAnimator.handler.sendEmptyMessage(1)
                    rewardAnimator.startTime = System.currentTimeMillis()
                }
            } else {
                startVideoCountdown()
            }
        }

        override fun onError(id: String?, index: Int, message: String?) {
            log("onError $index $message")
        }

        // Setting the remainder to 0 keeps startVideoCountdown from running again for this video.
        override fun onVideoComplete(id: String?, index: Int) {
            log("onVideoComplete")
            if (!TextUtils.isEmpty(id)) {
                if (videoTimeMap.containsKey(id)) {
                    rewardAnimator.pause()
                    videoTimeMap[id!!] = 0
                }
            }
        }

        override fun onVideoError(id: String?, index: Int, extra: Int) {
            log("onVideoError $index $extra")
        }

        override fun onVideoPause(id: String?, index: Int) {
            log("onVideoPause")
            rewardAnimator.pause()
        }

        // Makes the shown video current and pauses ticking until its start or resume event.
        override fun onVideoShow(id: String?, index: Int) {
            log("onVideoShow $index")
            if (TextUtils.isEmpty(id)) return
            if (!videoTimeMap.containsKey(id)) {
                videoTimeMap[id!!] = DURATION_VIDEO
            }
            // The modulo turns a full bar into 0, so a video shown after a fill starts on an empty
            // bar; otherwise partial progress carries over.
            lastProgress = count_down_view.progress % count_down_view.max
            lastVideoCountTime = videoTimeMap[id]!!
            currentId = id!!
            rewardAnimator.pause()
        }

        override fun onVideoStart(id: String?, index: Int) {
            log("onVideoStart")
            // Start events for a video other than the one last shown are ignored.
            if (!TextUtils.isEmpty(id) && id == currentId)
                startVideoCountdown()
        }
    }

    // Logs at error level, prefixed with the calling thread's name.
    fun log(msg: Any?) {
        val thread = Thread.currentThread()
        Log.e("VideoFragment", "${thread.name} $msg")
    }

    // Called from the tick once the bar is full, after the animator is paused and lastProgress is
    // 0.
    private fun reward() {
        // After one second, requests the reward only while the countdown is visible, then resets
        // the bar and restarts the countdown for the current video's remaining time. Once the
        // view is gone it does nothing.
        handler.postDelayed({
            if (view == null) return@postDelayed
            if (requireView().count_down_view.visibility != View.GONE) {
                viewModel.drawFeedVideo()
            }
            requireView().count_down_view.progress = 0
            startVideoCountdown()
        }, 1000)
    }


}
