/*
 * Sets up a single video screen. initData finds the CMVideoView in the layout that contentViewId
 * names. It builds a StandardVideoController with title, error, complete, prepare, gesture and VOD
 * control components, then sets a fixed URL and starts playback. After that, the activity
 * lifecycle drives the player: onResume resumes it, onPause pauses it and onDestroy releases it,
 * all through the nullable cmVideoView field.
 */
package com.melberix.lunar.ui.test

import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.CompleteView
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.GestureView
import cn.melberix.mediaplayer.ui.component.PrepareView
import cn.melberix.mediaplayer.ui.component.TitleView
import cn.melberix.mediaplayer.ui.component.VodControlView

import com.melberix.live.R
import com.melberix.lunar.activity.BaseActivity2

class TestVideoDetailActivity : BaseActivity2(){

    /**
     * Stays null until initData runs, so the lifecycle callbacks use safe calls and do nothing
     * before then.
     */
    private var cmVideoView: CMVideoView? = null
    override fun initData() {
        cmVideoView = findViewById(R.id.videoView)
        val titleView = TitleView(this)
        val errorView = ErrorView(this)
        val completeView = CompleteView(this)
        val prepareView = PrepareView(this)
        val gestureView = GestureView(this)
        val vodControlView = VodControlView(this)
        val controller = StandardVideoController(this)
        controller.addControlComponent(titleView, errorView, completeView, prepareView, gestureView, vodControlView)
        controller.setCanChangePosition(true)

        // The controller is attached before setUrl and start, so its components are in place when
        // playback begins.
        cmVideoView?.setVideoController(controller)
        cmVideoView?.setUrl("https://video.example/sample.mp4")
        cmVideoView?.start()
    }


    override fun contentViewId(): Int {
        return R.layout.activity_test_video_detail_layout
    }

    override fun viewName(): String {
        return ""
    }

    override fun onResume() {
        super.onResume()
        cmVideoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        cmVideoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        cmVideoView?.release()
    }

}
