package com.melberix.interact_video.interact

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.animator.EmptyAnimator
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.listener.SimpleVideoPlayListener
import com.melberix.interact_video.dialog.PlaySpeedDialog
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.interact.views.StepVideoReport
import com.melberix.interact_video.lunar.InteractStdVideoController
import java.text.DecimalFormat

/**
 * Hosts two CMVideoView players, stdVideoView and stdVideoOther; isShowFrontView selects which one
 * reports play state to the host callback.
 */
class InteractVideoView @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {

    internal var helper: InteractVideoViewHelper? = null
    //native video view
    internal var stdVideoView: CMVideoView? = null
    internal var stdVideoOther: CMVideoView? = null
    internal var stdVideoController: InteractStdVideoController? = null
    internal var stdVideoControllerOther: InteractStdVideoController? = null
    internal var onVideoSizeChangedListener: ((Int, Int) -> Unit)? = null
    var stepVideoController: StepVideoController? = null
    /**
     * Starts at -1 until the first clickPlay; clickPlay then sets 0 after a toggle into playing
     * and 1 after a toggle into paused.
     */
    @Volatile
    private var mPlayState = -1

    internal var controllerHelper: ControllerHelper? = null
    internal var playButton: ImageView? = null
    internal var speedButton: TextView? = null
    internal var currentPlaySpeed: Float = 1f
    private var playbackSpeedDialogView: CustomPopup? = null
    var lifeStateInFront: Boolean = false
    /**
     * True while stdVideoView is the shown player; false hands state reporting to stdVideoOther.
     */
    private var isShowFrontView = true
    /**
     * When set, the next render start (what == 3) of the listening player clears it and unmutes
     * reserveVisiable(), so the unmute happens once per switch.
     */
    private var isNeedChangeView = false

    /**
     * 切换速度
     */
    fun showSpeedDialog(v: View) {
        val speedDialog = PlaySpeedDialog(context) {
            setSpeed(it)
            helper?.callback?.onSetPlaySpeed(it)
        }
        // Each call builds a new popup; the dismiss callback clears the reference so
        // hideSpeedDialog is a no-op once it is gone.
        playbackSpeedDialogView = CvPopup.with(context)
            .config(
                PopupOptions()
                    //指定弹出的位置
                    .atView(v)
                    .customAnimator(EmptyAnimator(speedDialog, 200))
                    .isViewMode(false)
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .setOnDismissCallback { playbackSpeedDialogView = null }
            )
            .asCustom(speedDialog)
            .show()
    }
    /**
     * 隐藏切换速度 dialog
     */
    fun hideSpeedDialog() {
        playbackSpeedDialogView?.dismiss()
    }

    /**
     * 设置播放速度
     */
    fun setSpeed(speed: Float) {
        currentPlaySpeed = speed
        // "#.##" keeps up to two decimals and drops trailing zeros, e.g. 1.5 gives "1.5X", 2.0
        // gives "2X", 1.25 gives "1.25X".
        val format = DecimalFormat("#.##")
        val speedText = "${format.format(speed)}X"
        speedButton?.text = speedText
        stepVideoController?.setSpeedText(speedText)
        updatePlayerSpeed()
    }

    /**
     * 更新播放速度
     */
    fun updatePlayerSpeed() {
        // Applies only to a player that is currently playing; a step video always runs at 1x
        // whatever speed is chosen, while currentPlaySpeed stays stored.
        fetchVisiblePlayer()?.takeIf { it.isPlaying }?.let { player ->
            val isStepVideo = stepVideoController?.helper?.currentNodeInfo?.storyBean?.isStepVideo() ?: false
            player.setSpeed(if (isStepVideo) 1f else currentPlaySpeed)
        }
    }

    /**
     * 适配比例调整宽高
     */
    fun resetPlayerViewSize() {
        val srcWidth = getSelfWidth()
        val srcHeight = getSelfHeight()
        Log.e("TAG", "resetPlayerViewSize->videoWidth=$srcWidth--videoHeight=$srcHeight")
        val lp = layoutParams
        // Fits the largest 16:9 box inside the display rect. For 2400x1080 the ratio 2.22 exceeds
        // 1.78, so the result is 1920x1080; for 1080x2400 it is 1080x607, truncated from 607.5.
        if (srcWidth.toFloat() / srcHeight > 16 / 9f) {//if the video width is too larger use height as main ruler
            lp.width = (srcHeight * 16f / 9).toInt()
            lp.height = srcHeight
        } else {
            //if height is too lager,use width as ruler
            lp.width = srcWidth
            lp.height = (srcWidth * 9f / 16).toInt()
        }
        layoutParams = lp
        resizeWidth = lp.width
        resizeHeight = lp.height
        Log.e("TAG", "resetPlayerViewSize2->resizeWidth=$resizeWidth- -resizeHeight=$resizeHeight")
        visibility = VISIBLE
    }

    fun getSelfWidth(): Int {
        // Without a helper or a displayRect, the full screen width in pixels is used;
        // getSelfHeight does the same with the height.
        return helper?.displayRect?.width() ?: resources.displayMetrics.widthPixels
    }

    fun getSelfHeight(): Int {
        return helper?.displayRect?.height() ?: resources.displayMetrics.heightPixels
    }

    internal var resizeWidth = 0
    internal var resizeHeight = 0

    fun startConfig(perfect: Boolean, stepVideoReport: StepVideoReport) {

        controllerHelper = ControllerHelper(perfect)
        // Both component helpers must exist before they are added below, since they are added as
        // they are at that moment.
        stepVideoController = StepVideoController(this, helper, stepVideoReport)
        controllerHelper?.setUp(this, helper)
        controllerHelper?.lockSeekBarView?.setLockPlayClick {
            //只处理播放点击
            clickPlay()
        }
        initControlComponent()
        // Both controllers get the same component instances, so either player can drive the same
        // controls.
        stdVideoController?.addControlComponent(controllerHelper, true)
        stdVideoControllerOther?.addControlComponent(controllerHelper, true)
        stdVideoController?.addControlComponent(stepVideoController, true)
        stdVideoControllerOther?.addControlComponent(stepVideoController, true)
        stdVideoController?.setInteractHelper(helper)
        stdVideoControllerOther?.setInteractHelper(helper)
        //start play video
        restartPlayWholeVideo(true)
        stdVideoView?.setOnVideoPlayerListener(object : SimpleVideoPlayListener() {
            override fun onInfo(what: Int, extra: Int) {
                dispatchInteractBufferingInfo(what, stdVideoView)
                // Render start is reported to the host only while this player is the shown one.
                if (isShowFrontView) {
                    if (what == 3) {
                        //call render start,host need hide loading
                        helper?.callback?.onVideoPlayerRenderingStart(what, extra)
                    }
                }
                if (what == 3) { //start to render,workaround to update DS button visibility.
                    stepVideoController?.updateControllerVisibility()
                    // 处理快速切后台 仍旧显示缓冲的问题
                    if (!lifeStateInFront) {
                        fetchVisiblePlayer()?.pause()
                    }
                }
                if (!isShowFrontView && isNeedChangeView) {
                    if (what == 3) {
                        isNeedChangeView = false
                        reserveVisiable()?.setMute(false)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                playComplete()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                onVideoSizeChangedListener?.invoke(width, height)
            }
        })

        stdVideoView?.setOnStateChangeListener(object : CMVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                // Host codes map from play states as 3 to 0, 4 to 1, 0 to 2 and 5 to 3, and are
                // sent only while the float view is not showing.
                if (isShowFrontView) {
                    if (playState == 3) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(0, false)
                            // 1s 后若已切到后台且仍在播放，则暂停
                            postDelayed({
                                if (!lifeStateInFront) {
                                    if (fetchVisiblePlayer()?.isPlaying == true) {
                                        onPause()
                                    }
                                }
                            }, 1000)
                        }
                    }
                    if (playState == 4) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(1,
                                false)
                        }
                    }
                    if (playState == 0) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(2, false)
                        }
                    }
                    if (playState == 5) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(3, false)
                        }
                    }
                }
            }
        })
        stdVideoOther?.setOnStateChangeListener(object : CMVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                // Mirrors the stdVideoView listener, but reports only while the other player is
                // the shown one.
                if (!isShowFrontView) {
                    if (playState == 3) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(0, false)
                            // 1s 后若已切到后台且仍在播放，则暂停
                            postDelayed({
                                if (!lifeStateInFront) {
                                    if (fetchVisiblePlayer()?.isPlaying == true) {
                                        onPause()
                                    }
                                }
                            }, 1000)
                        }
                    }
                    if (playState == 4) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(1,
                                false)
                        }
                    }
                    if (playState == 0) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(2, false)
                        }
                    }
                    if (playState == 5) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(3, false)
                        }
                    }
                }
            }
        })

        stdVideoOther?.setOnVideoPlayerListener(object : SimpleVideoPlayListener() {
            override fun onInfo(what: Int, extra: Int) {
                dispatchInteractBufferingInfo(what, stdVideoOther)
                if (what == 3) { //start to render,workaround to update DS button visibility.
                    stepVideoController?.updateControllerVisibility()
                    // 处理快速切后台 仍旧显示缓冲的问题
                    if (!lifeStateInFront) {
                        fetchVisiblePlayer()?.pause()
                    }
                }
                if (isShowFrontView && isNeedChangeView) {
                    if (what == 3) {
                        isNeedChangeView = false
                        reserveVisiable()?.setMute(false)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                playComplete()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                onVideoSizeChangedListener?.invoke(width, height)
            }
        })
    }

    fun clickPlay() {
        // A missing player counts as not playing, so the paused branch runs.
        val isPlay = controlWrapper(fetchVisiblePlayer())?.togglePlay() ?: false
        //取反防止出现合并分支，start（） -》 pause() 状态一致，不相应回调
        mPlayState = if (isPlay) 0 else 1
        playButton?.isSelected = isPlay
        controllerHelper?.lockSeekBarView?.setIsPlay(isPlay)
        if (!isPlay) {
            controllerHelper?.stopProgress()
            helper?.callback?.onUserPause()
            stopTimer()
        } else {
            controllerHelper?.startProgress()
            startTimer()
            helper?.callback?.onUserResume()
        }
    }
}
