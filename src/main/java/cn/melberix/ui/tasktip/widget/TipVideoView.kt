/*
 * Wraps a prepare cover and leaves the actual playback setup to a host callback. setData stores
 * the VideoInfo and callback, refreshes the cover from the last captured frame or else the cover
 * URL, and can start playback at once. A tap on the cover also starts it through attachPlayVideo.
 * isPlaying lets preparePlay reach the callback once per cover refresh, and each refresh clears
 * it. Becoming visible or being re-attached refreshes the cover again, and detaching passes this
 * view to the callback's detach.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.melberix.ui.tasktip.bean.VideoInfo
import cn.melberix.ui.tasktip.databinding.TtViewTipVideoBinding

import cn.melberix.mediaplayer.core.controller.IControlComponent

class TipVideoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var binding: TtViewTipVideoBinding? =
        TtViewTipVideoBinding.inflate(LayoutInflater.from(context), this)
    private var videoInfo: VideoInfo? = null
    private var callback: TipVideoStatusChangeCallback? = null
    private var isPlaying = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        binding?.run {
            prepareView.setOnClickListener {
                attachPlayVideo()
            }
        }
    }

    /**
     * preparePlay runs only with a callback set and isPlaying false; the flag is set either way,
     * so further taps do nothing until updatePrepareView clears it.
     */
    private fun attachPlayVideo() {
        binding?.run {
            if (callback != null && !isPlaying) callback?.preparePlay(
                this@TipVideoView,
                prepareView,
                videoInfo
            )
            isPlaying = true
        }
    }

    fun setData(
        videoInfo: VideoInfo?, callback: TipVideoStatusChangeCallback?,
        autoPlay: Boolean = false
    ) {
        this.videoInfo = videoInfo
        this.callback = callback
        // The refresh comes first because it resets isPlaying; with autoPlay, the attachPlayVideo
        // call that follows can then reach preparePlay.
        updatePrepareView()
        if (autoPlay)
            attachPlayVideo()
    }

    private fun updatePrepareView() {
        binding?.prepareView?.run {
            // A stored last frame is preferred over the cover URL; with no VideoInfo at all,
            // setPrepareThumbUrl receives null.
            if (videoInfo?.lastPlayFrameScreen != null) {
                setPrepareThumbBitmap(videoInfo?.lastPlayFrameScreen)
            } else {
                setPrepareThumbUrl(videoInfo?.videoCoverUrl)
            }
        }
        isPlaying = false
    }

    /**
     * Starting at GONE means the first report of VISIBLE counts as a change and refreshes the
     * cover.
     */
    private var lastPrepareVisibility = GONE //这个是可见时才显示

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Refreshes only on entering VISIBLE, such as GONE to VISIBLE or INVISIBLE to VISIBLE, and
        // not on repeated VISIBLE reports. changedView can be an ancestor, so showing a hidden
        // parent also triggers it.
        if (lastPrepareVisibility != VISIBLE && visibility == VISIBLE) {
            updatePrepareView()
        }
        lastPrepareVisibility = visibility
    }

    private var refreshOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is set only by onDetachedFromWindow, so the first attach skips this refresh and
        // only a re-attach runs it.
        if (refreshOnAttach) {
            refreshOnAttach = false
            updatePrepareView()
        }
    }

    override fun onDetachedFromWindow() {
        // The cover is reset when the view is attached again, so a re-attached view starts again
        // from the prepare state.
        isPlaying = false
        refreshOnAttach = true
        super.onDetachedFromWindow()
        // After super has run, the callback receives the same container it was given as
        // preparePlay's first argument.
        binding?.run {
            callback?.detach(this@TipVideoView)
        }
    }

    interface TipVideoStatusChangeCallback {
        /**
         * 这个ViewGroup承接整个视频布局，你可以更换videoView内的能力层装饰
         *
         * @param preparePlay 当前ViewGroup
         * @param videoView 当前的准备视图
         * @param info 传入的播放数据
         */
        fun preparePlay(
            preparePlay: ViewGroup,
            videoView: IControlComponent,
            info: VideoInfo?
        )

        /**
         * @param videoView 当前ViewGroup
         */
        fun detach(videoView: ViewGroup)
    }
}
