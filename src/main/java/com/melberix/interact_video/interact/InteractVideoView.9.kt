package com.melberix.interact_video.interact

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RectF
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.interact.views.StepVideoReport
import com.melberix.interact_video.utils.CommonUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class InteractVideoView(context: Context) : ConstraintLayout(context) {

    private var mContext: Context? = null

    private var floatView: ConstraintLayout? = null
    /**
     * 控制互动视频正常连续播放的一个助手。
     */
    private var helper: InteractVideoViewHelper? = null
    private var controllerHelper: ControllerHelper? = null
    private var stepVideoController: StepVideoController? = null

    private var timeTipsView: TextView? = null
    private var timeTipsTimer: Timer? = null
    private var timeTipsTask: TimerTask? = null

    private var resizeWidth = 0
    private var resizeHeight = 0
    private var mPauseByJump2Kit = false
    fun showTimeTips() {
        // Does nothing while mContext is null.
        if (mContext == null) return
        if (this.timeTipsView == null) {
            this.timeTipsView = TextView(mContext).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(Color.parseColor("#FF0000"))
                setPadding(20, 20, 20, 20)
            }
        } else {
            // A view can have only one parent, so it is removed before being added again; addView
            // would throw otherwise.
            timeTipsView?.apply {
                removeView(this)
            }
        }
        // Anchors the tips to this layout's top-right corner by using its own id.
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                rightToRight = id
                topToTop = id
                timeTipsView?.layoutParams = this
            }
        addView(timeTipsView)
        // Cancels any earlier timer, so repeated calls do not stack tasks.
        stopTimeTipsTimer()
        this.timeTipsTimer = Timer()
        this.timeTipsTask = object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's thread, so the text is set through post on the
                // view's thread.
                this@InteractVideoView.post {
                    val time =
                        CommonUtils.formatTime(
                            fetchVisiblePlayer()?.currentPosition ?: 0L
                        )
                    this@InteractVideoView.timeTipsView?.text = "$time, ${this@InteractVideoView.currentPlaySpeed}X"
                }
            }
        }
        // Runs at once, then every 1000 ms.
        this.timeTipsTimer?.schedule(this.timeTipsTask, 0, 1000)
    }

    //界面是否在前台
    var lifeStateInFront = false
    fun onPause() {
        lifeStateInFront = false
        stepVideoController?.apply { isResume = false }

        log("------------onPause------------${fetchVisiblePlayer()?.isPause}")
        // Records whether playback was already paused, so onResume restarts only what this method
        // paused.
        if (fetchVisiblePlayer()?.isPause == true) {
            mPlayResumeState = 1 //1为进行前已经是暂停状态
        } else {
            mPlayResumeState = 0

            // While inside an interact, the player is moved back to the node's start time before
            // pausing, so it resumes from that node.
            if (isInInteract()) {
                val segmentTime =
                    CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time)
                fetchVisiblePlayer()?.seekTo(segmentTime)
                fetchVisiblePlayer()?.start()
            }

            fetchVisiblePlayer()?.pause()
        }
        stopTimer()
    }

    @Volatile
    var mPlayState = -1 //0为播放状态，1为暂停状态
    @Volatile
    var mPlayResumeState = -1 //resume之后开始播放暂停状态，或者跳转前就是暂停状态
    private var isAllow2StartTimer = true

    fun onResume() {
        lifeStateInFront = true
        stepVideoController?.apply { isResume = true }
        log("------------onResume------------")
        isAllow2StartTimer = true
        // -1 means onPause has not yet recorded a state, so nothing is restarted.
        if (mPlayResumeState != -1) {
            if (mPlayResumeState == 0) {
                fetchVisiblePlayer()?.start()
            } else {
                //判断当前处于的节点的之前请求的interact中是正以暂停方式执行的，如果是，需要拉起播放
                val currentPosition: Long =
                    fetchVisiblePlayer()?.currentPosition ?: 0
                helper?.lastStep?.run {
                    var segmentId = sectionId
                    // An empty sectionId falls back to storyId when looking up the segment.
                    if (TextUtils.isEmpty(segmentId)) {
                        segmentId = storyId
                    }

                    val segmentBeans =
                        helper?.mLocalSegmentList
                    val nodeList: List<TimeNodeBean>? =
                        segmentBeans?.find { it.segmentId == segmentId }?.interactList
                    nodeList?.forEach {
                        val interactStartTime: Long = CommonUtils.timeStringToLong(it.time)
                        val interactDuration: Long =
                            CommonUtils.timeStringToLong(it.interact?.loopTime)
                        // Nodes with a zero loopTime have no window and are skipped.
                        if (interactDuration != 0L) {
                            val floatViewPresenter = helper?.floatViewPresenter
                            if (helper != null) {
                                if (floatViewPresenter != null) {
                                    if (!floatViewPresenter.isShow) {
                                        // Only non-auto-pause interacts are restarted, and only
                                        // while the float view is hidden. Otherwise the player
                                        // stays paused.
                                        if (it.interact?.type != TimeNodeBean.interactTypeAutoPause) {
                                            // Matches when the position lies within 100 ms either
                                            // side of the interact window. For example, time 5000
                                            // ms and loopTime 3000 ms give 4900 to 8100 ms.
                                            if (currentPosition >= interactStartTime - 100 && currentPosition <= interactStartTime + interactDuration + 100) {
                                                fetchVisiblePlayer()?.start()
                                                mPlayResumeState = 0
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        controllerHelper?.currentVisibleControllWrapper?.apply { show() }
        startTimer()
    }

    //当前位置处于正在显示的自动暂停互动时不恢复播放
    fun resume() {
        log("------------resume------------")
        val currentPosition: Long =
            fetchVisiblePlayer()?.currentPosition ?: 0
        var startPlay = true
        helper?.lastStep?.run {
            var segmentId = sectionId
            if (TextUtils.isEmpty(segmentId)) {
                segmentId = storyId
            }

            val segmentBeans =
                helper?.mLocalSegmentList
            val nodeList: List<TimeNodeBean>? =
                segmentBeans?.find { it.segmentId == segmentId }?.interactList
            nodeList?.forEach {
                val interactStartTime: Long = CommonUtils.timeStringToLong(it.time)
                val interactDuration: Long =
                    CommonUtils.timeStringToLong(it.interact?.loopTime)
                val floatViewPresenter = helper?.floatViewPresenter
                if (helper != null) {
                    if (floatViewPresenter != null) {
                        if (floatViewPresenter.isShow) {
                            // Playback is held only while an auto-pause interact's float view is
                            // showing and the position is inside its window.
                            if (it.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                                if (currentPosition >= interactStartTime - 100 && currentPosition <= interactStartTime + interactDuration + 100) {
                                    startPlay = false
                                }
                            }
                        }
                    }
                }
            }
        }
        if (startPlay) {
            fetchVisiblePlayer()?.start()
        }
    }

    /**
     * 0 in background, 1 in foreground.
     */
    var isLastToggleInFront = 0 // 0在后台，1在前台
    fun toggleVideoByState(inFront: Boolean) {
        if (inFront) {
            // Repeated calls with the same state return early, so each foreground or background
            // change is handled once.
            if (isLastToggleInFront == 1) {
                return
            }
            //判断当前处于的节点的之前请求的interact中是正以暂停方式执行的，如果是，需要拉起播放
            if (mPlayState == 0 || mPauseByJump2Kit) {
                fetchVisiblePlayer()?.start()
                mPauseByJump2Kit = false
            } else {
                val currentPosition: Long =
                    fetchVisiblePlayer()?.currentPosition ?: 0
                helper?.lastStep?.run {
                    var segmentId = sectionId
                    if (TextUtils.isEmpty(segmentId)) {
                        segmentId = storyId
                    }

                    val segmentBeans = helper?.mLocalSegmentList
                    val nodeList: List<TimeNodeBean>? =
                        segmentBeans?.find { it.segmentId == segmentId }?.interactList
                    nodeList?.forEach {
                        val interactStartTime: Long = CommonUtils.timeStringToLong(it.time)
                        val interactDuration: Long =
                            CommonUtils.timeStringToLong(it.interact?.loopTime)
                        if (interactDuration != 0L) {
                            val floatViewPresenter = helper?.floatViewPresenter
                            if (helper != null) {
                                if (floatViewPresenter != null) {
                                    if (!floatViewPresenter.isShow) {
                                        if (it.interact?.type != TimeNodeBean.interactTypeAutoPause) {
                                            if (currentPosition >= interactStartTime - 100 && currentPosition <= interactStartTime + interactDuration + 100) {
                                                fetchVisiblePlayer()?.start()
                                                mPlayState = 0
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            isLastToggleInFront = 1
        } else {
            if (isLastToggleInFront == 0) {
                return
            }
            // Remembers whether the player was already paused, so coming back to the foreground
            // does not start a video the user paused.
            if (fetchVisiblePlayer()?.isPause == true) {
                mPlayState = 1
            } else {
                mPlayState = 0
                fetchVisiblePlayer()?.pause()
            }
            isLastToggleInFront = 0
        }
    }

    fun fetchVideoRectF(): RectF {
        // A zero width or height makes resetPlayerViewSize run before the rect is built.
        if (resizeWidth == 0 || resizeHeight == 0) {
            Log.e(
                "TAG",
                "fetchVideoRectF1->resizeWidth=${resizeWidth}--resizeHeight=${resizeHeight}"
            )
            resetPlayerViewSize()
        }

        val xPos = (selfWidth - resizeWidth) / 2
        val yPos = (selfHeight - resizeHeight) / 2

        // The rect always starts at the origin and is resizeWidth by resizeHeight.
        val rectF: RectF = RectF(
            0f,
            0f,
            resizeWidth.toFloat(),
            resizeHeight.toFloat()
        )

        val rectWidth: Float = rectF.width()
        val rectHeight: Float = rectF.height()
        Log.e(
            "TAG",
            "fetchVideoRectF2-> rectF = $rectF rectf.width=${rectWidth}--rectf.height=${rectHeight}"
        )
        return rectF
    }

    fun setUp(
        interactVideoViewHelper: InteractVideoViewHelper,
        isControllerViewVisibleFollowProgressBar: Boolean = false,
        stepVideoReport: StepVideoReport? = null
    ) {
        helper = interactVideoViewHelper
        helper?.bindView(this)
        if (helper?.timeTipsNeedShow == true) {
            showTimeTips()
        }
        // startConfig waits until the helper reports its data reset succeeded.
        interactVideoViewHelper.resetData(object : InteractVideoViewHelper.InitSuccessListener {
            override fun initSuccess() {
                startConfig(isControllerViewVisibleFollowProgressBar, stepVideoReport)
            }
        })
        // Marks the view as in front before the first onResume call.
        lifeStateInFront = true
        resetPlayerViewSize()
    }

    fun onPlayStateChange(status: Boolean, isPlay: Boolean) {
        // status true maps to 0 and false maps to 1, matching the mPlayState codes.
        helper?.callback?.onPlayStateChange(if (status) 0 else 1, isPlay)
    }

    fun setPlayerRadius(radius: Float) {
        // The outline tracks the view's current size, and clipToOutline clips the children to the
        // rounded corners.
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        outlineProvider = provider
        clipToOutline = true
    }

    fun replayWholeVideo() {
        // History is cleared and then saved, so the stored progress is reset before the replay
        // starts.
        helper?.playHistoryData?.clearData()
        helper?.savePlayHistory()
        // Hides the float layer and dismisses any shown interact before restarting from the start.
        floatView?.apply {
            visibility = View.GONE
        }
        helper?.floatViewPresenter?.dismiss()
        restartPlayWholeVideo()
    }

    fun pause() {
        log("------------pause------------")
        fetchVisiblePlayer()?.pause()
        stopTimer()
    }

    fun onStop() {
        // A missing player falls back to -100, and max clamps that or any negative position to 0,
        // so the saved time is never below 0.
        helper?.playHistoryData?.currentTime = max(fetchVisiblePlayer()?.currentPosition ?: -100L, 0L)
        helper?.savePlayHistory()
    }
}
