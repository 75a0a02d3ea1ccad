/*
 * Owns one CMVideoView, built once from the context with its controller and its error, loading,
 * completion and control overlays, and moves it between containers through attach and detach.
 * startPlay stores the video info, save flag and tag, then plays the cached URL if the callback
 * gives one, seeking to any saved position. pause, resume and reset act only for the current tag
 * or the literal "current". pause and resume also go through a counter, so playback restarts only
 * when minus() returns 0 and the video was playing when paused. savePlayStatus writes the position
 * and a screenshot back into the VideoInfo.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context
import android.view.ViewGroup

import cn.melberix.ui.tasktip.bean.VideoInfo
import cn.melberix.ui.tasktip.core.api.VideoViewController
import cn.melberix.ui.tasktip.core.widget.TVideoController
import cn.melberix.ui.tasktip.utils.Counter
import cn.melberix.ui.tasktip.widget.TipVideoCompleteView
import cn.melberix.ui.tasktip.widget.TipVideoCtrlView
import cn.melberix.ui.tasktip.widget.TipVideoErrorView
import cn.melberix.ui.tasktip.widget.TipVideoLoadingView

import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.player.CMVideoView

class TipVideoViewController(
    private val context: Context?,
    private val getCacheVideoUrlCallback: (url: String) -> String?
) : VideoViewController {
    /**
     * Stays null when context is null, which turns every method below into a no-op.
     */
    private var mVideoView: CMVideoView? = null
    internal var mCurrentVideoInfo: VideoInfo? = null
    private var currentTag: String? = null
    private var mController: TVideoController? = null
    private var autoPlay = false
    private val counter: Counter = Counter()
    private var isSaveStatus = false
    var onVideoStateCallback: OnViewStateCallback? = null
    private var ctrlView: TipVideoCtrlView? = null
    val onVideoErrorViewShowListener: TipVideoErrorView.OnErrorViewShowListener by lazy {
        TipVideoErrorListener(this)
    }

    /**
     * Builds the view only on the first call and keeps it afterwards; it must run before
     * setPlayClickListener, because ctrlView is created here.
     */
    fun initVideoView() {
        mVideoView = if (mVideoView == null) {
            context?.let {
                val videoView = CMVideoView(it)
                videoView.setOnStateChangeListener(object : CMVideoView.SimpleOnStateChangeListener() {
                    override fun onPlayStateChanged(playState: Int) {
                        when (playState) {
                            // playback finished: drop the saved position and frame
                            5 -> {
                                mCurrentVideoInfo?.lastPlayTimePoint = null
                                mCurrentVideoInfo?.lastPlayFrameScreen = null
                                onVideoStateCallback?.onPlayCompletion()
                            }
                            // Play state 0 makes the view detach itself from its parent and clear
                            // the controller's dissociate components.
                            0 -> {
                                removeVideoViewFormParent()
                            }
                        }
                    }
                })
                val mController = TipVideoController(it)
                ctrlView = TipVideoCtrlView(it)
                val errorView = TipVideoErrorView(it)
                errorView.onErrorViewShowListener = onVideoErrorViewShowListener
                mController.addControlComponent(
                    errorView,
                    TipVideoLoadingView(it),
                    TipVideoCompleteView(it) {
                        // The completion overlay restarts the same video through replay.
                        replay()
                    },
                    ctrlView
                )
                mController.setCanChangePosition(true)
                mController.setEnableInNormal(true)
                // The local controller shadows the field, so it is stored here for attach and
                // removeVideoViewFormParent to use.
                this.mController = mController
                videoView.setVideoController(mController)
                videoView
            }
        } else mVideoView
    }

    fun setPlayClickListener(listener: TipVideoCtrlView.IPlayClickListener) {
        ctrlView?.iPlayClickListener = listener
    }

    fun getCurrentPosition(): Long {
        // Returns -1 when no video view exists; getDuration does the same.
        return mVideoView?.currentPosition ?: -1
    }

    fun getDuration(): Long {
        return mVideoView?.duration ?: -1
    }

    override fun attach(container: ViewGroup, controlComponent: IControlComponent?) {
        initVideoView()
        // Release, then remove from the old parent first, because ViewGroup.addView throws if the
        // view still has a parent; index 0 is the position detach checks.
        releaseVideoView()
        removeVideoViewFormParent()
        mController?.addControlComponent(controlComponent, true)
        container.addView(mVideoView, 0)
    }

    override fun startPlay(videoInfo: VideoInfo?, status: Boolean, tag: String?) {
        mCurrentVideoInfo = videoInfo
        isSaveStatus = status
        currentTag = tag
        // Uses the callback's cached URL when it returns non-null, otherwise the original URL; for
        // example, a callback returning null plays videoUrl directly.
        mVideoView?.setUrl(mCurrentVideoInfo?.videoUrl?.let(getCacheVideoUrlCallback) ?: mCurrentVideoInfo?.videoUrl)
        // Seeks only for a saved position above zero; a null position counts as 0.
        if ((videoInfo?.lastPlayTimePoint ?: 0) > 0) {
            mCurrentVideoInfo?.lastPlayTimePoint?.let {
                mVideoView?.skipPositionWhenPlay(it.toInt())
            }
        }
        mVideoView?.start()
    }

    override fun resume(tag: String?) {
        // Ignored unless tag equals the one given to startPlay or is the literal "current"; pause
        // and reset use the same check.
        if ((currentTag != tag) && tag != "current") {
            return
        }
        // Seeds the counter with 1 if it was never updated, then continues only when minus()
        // returns 0.
        if (!counter.isCountUpdated) counter.updateCount(1)
        if (counter.minus() != 0) return
        if (autoPlay) {
            autoPlay = false
            mVideoView?.resume()
        }
    }

    override fun pause(tag: String?) {
        if ((currentTag != tag) && tag != "current") {
            return
        }
        counter.plus()
        savePlayStatus()
        // autoPlay records that playback was running, so resume restarts it; a video that was
        // already paused stays paused.
        if (mVideoView?.isPlaying == true) autoPlay = true
        mVideoView?.pause()
    }

    fun reset(tag: String?) {
        if ((currentTag != tag) && tag != "current") {
            return
        }
        savePlayStatus()
        autoPlay = false
        // With autoPlay cleared, a later resume will not restart playback.
        counter.updateCount(0)
        mVideoView?.pause()
    }

    override fun savePlayStatus() {
        // Saves only if startPlay received status true, and never in play state 6.
        if (!isSaveStatus) return
        if (mVideoView?.currentPlayState == 6) {
            return
        }

        mVideoView?.also {
            val tempCurrentPosition = it.currentPosition
            // A position of 0 keeps any earlier saved point, and a null screenshot keeps the
            // previous frame.
            if (tempCurrentPosition > 0) {
                mCurrentVideoInfo?.lastPlayTimePoint = tempCurrentPosition
                //记录当前播放的画面
                val savedScreen = it.doScreenShot()
                if (savedScreen != null) {
                    mCurrentVideoInfo?.lastPlayFrameScreen = savedScreen
                }
            }
        }
    }

    override fun isPlaying(): Boolean {
        return mVideoView?.isPlaying == true
    }

    override fun detach(container: ViewGroup?) {
        // Acts only when no container is given or this video view is the container's first child,
        // the index attach inserts it at.
        if (container == null || container.getChildAt(0) == mVideoView) {
            savePlayStatus()
            releaseVideoView()
        }
    }

    fun releaseVideoView() {
        mVideoView?.release()
    }

    fun removeVideoViewFormParent() {
        val parent = mVideoView?.parent
        // Dissociate components are cleared even when the view has no parent.
        mController?.removeAllDissociateComponents()
        if (parent is ViewGroup) {
            parent.removeView(mVideoView)
        }
    }

    fun replay() {
        mVideoView?.let {
            // Repeats the cached-URL lookup from startPlay before restarting.
            it.setUrl(mCurrentVideoInfo?.videoUrl?.let(getCacheVideoUrlCallback) ?: mCurrentVideoInfo?.videoUrl)
            it.replay(true)
        }
    }

    companion object
}
