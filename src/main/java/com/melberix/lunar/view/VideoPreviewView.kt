/*
 * Plays a local video file inside a frame layout whose phone or pad layout is picked in the
 * constructor. loadVideo builds a new StandardVideoController around the three lazily created
 * components, points the player at the file and schedules startRunnable on the main handler. Those
 * components belong to this view and are reused by every controller built for it. Hosts forward
 * onResume and onPause; detaching from the window cancels a pending start and releases the player.
 */
package com.melberix.lunar.view

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.ErrorViewV2
import cn.melberix.mediaplayer.ui.component.GestureView

import com.melberix.live.R
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordControlV2View
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice

import java.io.File

class VideoPreviewView : FrameLayout {

    var previewVideo: CMVideoView? = null
    private val mVodControlView: ScreenRecordControlV2View by lazy {
        ScreenRecordControlV2View(context)
    }
    private val mGestureView: GestureView by lazy {
        GestureView(context)
    }
    private val mErrorView: ErrorViewV2 by lazy {
        ErrorViewV2(context)
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single instance so removeCallbacks can find and drop an earlier posting.
     */
    private val startRunnable = Runnable {
        previewVideo?.start()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defAttrStyle: Int) : super(
        context, attributeSet, defAttrStyle
    ) {
        if (isPadDevice()) {
            LayoutInflater.from(context).inflate(R.layout.view_preview_video_pad, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_preview_video, this, true)
        }
        previewVideo = findViewById(R.id.srPreviewVideo)
    }

    /**
     * A missing file only shows an error toast, and the player is left as it was.
     */
    fun loadVideo(file: File) {
        if (file.exists()){
            previewVideo?.apply {
                val controller = StandardVideoController(context)
                controller.addControlComponent(mErrorView,
                    mVodControlView,
                    mGestureView)
                controller.setCanChangePosition(true)
                // 设置控制器
                setVideoController(controller)
                setScreenScaleType(0)
                setUrl(Uri.fromFile(file).toString())
                // Playback begins 800 ms later on the main thread. A pending start from an
                // earlier call is replaced.
                mainHandler.removeCallbacks(startRunnable)
                mainHandler.postDelayed(startRunnable, 800)
            }
        } else {
            toastError("视频文件不存在")
        }
    }

    fun onResume(){
        previewVideo?.resume()
    }

    fun onPause(){
        previewVideo?.pause()
    }

    /**
     * Cancels the pending start before release, so start is not called on a released player after
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainHandler.removeCallbacks(startRunnable)
        previewVideo?.release()
    }
}
