/*
 * Shows a task's video material in a full-screen popup that scales and fades in from the center.
 * onCreate binds the layout and, if a task is present, initViews sizes the content and close
 * button and then passes the task to updateData. The video view calls back into preparePlay, which
 * lazily builds the single playback controller, attaches it and starts playback. All controller
 * calls use one shared tag, and lifecycle hooks, the click listener and the progress getters do
 * nothing until that controller exists.
 */
package com.melberix.lunar.coursemodule.im

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.popup.animator.PopupAnimator
import cn.melberix.cv.popup.animator.ScaleAlphaAnimator
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.impl.FullScreenPopupView
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.bean.VideoInfo
import cn.melberix.ui.tasktip.core.TipVideoViewController
import cn.melberix.ui.tasktip.widget.TipVideoCtrlView
import cn.melberix.ui.tasktip.widget.TipVideoView
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.databinding.ImPopupVideoBinding
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import cn.melberix.mediaplayer.core.controller.IControlComponent

class VideoPopup(context: Context, var task: Task?, val from: From) :
    FullScreenPopupView(context) {

    companion object {

        /**
         * Every controller call uses this tag, so start, pause, resume and reset all act on the
         * same playback.
         */
        private const val TAG_TAB_VIDEO = "tag_tab_video"
    }

    /**
     * Null until onCreate, so methods that go through binding?.run do nothing before then.
     */
    private var binding: ImPopupVideoBinding? = null
    /**
     * Created on the first preparePlay and reused after that; until then onResume, onPause and
     * setPlayClickListener do nothing.
     */
    private var videoViewController: TipVideoViewController? = null

    override fun getImplLayoutId() = R.layout.im_popup_video

    override fun onCreate() {
        super.onCreate()
        binding = ImPopupVideoBinding.bind(popupImplView)
        // With a null task, the views are neither sized nor wired, so the close button does not
        // dismiss.
        task?.let { initViews(it) }
    }

    private fun initViews(task: Task) {
        binding?.run {
            val params = content.layoutParams as ConstraintLayout.LayoutParams
            // The content takes 80% of the constrained width on a pad and 70% otherwise.
            params.matchConstraintPercentWidth = if (ScreenUtils.isPad(context)) 0.8f else 0.7f
            content.layoutParams = params

            val closeSize = if (ScreenUtils.isPad(context)) dimen(R.dimen.dp_28) else dimen(R.dimen.dp_24)
            val relParams = ivClose.layoutParams as ConstraintLayout.LayoutParams
            relParams.width = closeSize
            relParams.height = closeSize
            ivClose.layoutParams = relParams

            // Swallow clicks so they don't reach views behind the popup
            root.setOnClickListener { }
            content.setOnClickListener { }
            ivClose.setOnClickListener {
                dismiss()
            }

            updateData(task)
        }
    }

    fun updateData(task: Task) {
        this.task = task
        val url = task.taskVideoMaterialUrl

        // The task is stored even when it has no URL, but the video view is left untouched.
        if (url.isNullOrEmpty()) {
            return
        }

        binding?.run {
            adjustViewLocation(videoView)
            videoView.setData(task, object : TipVideoView.TipVideoStatusChangeCallback {
                override fun preparePlay(
                    container: ViewGroup,
                    prepareView: IControlComponent,
                    info: VideoInfo?
                ) {
                    // Repeated updateData calls reuse the existing controller, so only one player
                    // is ever attached.
                    with(generateVideoViewController()) {
                        attach(container, prepareView)
                        startPlay(info, false, TAG_TAB_VIDEO)
                    }

                }

                override fun detach(container: ViewGroup) {
                    videoViewController?.detach(container)
                }
            }, true)
        }
    }

    fun generateVideoViewController(): TipVideoViewController {
        if (videoViewController == null) {
            videoViewController =
                TipVideoViewController(context, { localUrl: String? ->
                    if (localUrl?.startsWith("http") == true) PreloadVideoCacheManager.getProxy(
                        MainApplication.context
                    ).getProxyUrl(
                        localUrl
                    ) else localUrl
                })
        }
        return videoViewController!!
    }

    override fun onDismiss() {
        super.onDismiss()
        // Resets the tagged playback so the video does not keep running after the popup closes.
        videoViewController?.reset(TAG_TAB_VIDEO)
    }

    fun adjustViewLocation(view: View) {
        binding?.run {
            val relParams2 = content.layoutParams as ConstraintLayout.LayoutParams
            // The content grows to full height only when a playable video is shown.
            relParams2.height = ViewGroup.LayoutParams.MATCH_PARENT
            content.layoutParams = relParams2
            view.visibility = View.VISIBLE
            view.clipToOutline = true
        }
    }

    fun onResume() {
        videoViewController?.resume(TAG_TAB_VIDEO)
    }

    fun onPause() {
        videoViewController?.pause(TAG_TAB_VIDEO)
    }

    override fun getPopupAnimator(): PopupAnimator =
        ScaleAlphaAnimator(popupContentView, animationDuration, PopupAnimation.ScaleAlphaFromCenter)


    fun setPlayClickListener(listener: TipVideoCtrlView.IPlayClickListener) {
        videoViewController?.setPlayClickListener(listener)
    }

    /**
     * For a position of 3000 and a duration of 12000 this gives 0.25. It gives -1f when there is
     * no controller, and a zero duration gives Infinity or NaN from float division.
     */
    val currentPercent: Float
        get() = videoViewController?.getCurrentPosition()?.toFloat()
            ?.div(videoViewController?.getDuration() ?: -1) ?: -1f

    val currentPosition: Long
        get() = videoViewController?.getCurrentPosition() ?: 0L

    val isPlaying: Boolean
        get() = videoViewController?.isPlaying() ?: false
}
