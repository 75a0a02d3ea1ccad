package com.melberix.interact_video.interact

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.floatview.listener.VisibleListener
import com.melberix.interact_video.interact.bean.TimeFallbacker
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.utils.CommonUtils
import kotlin.math.abs

class InteractVideoView : ConstraintLayout {

    var mContext: Context? = null

    var helper: InteractVideoViewHelper? = null

    private var playButton: ImageView? = null

    private var controllerHelper: ControllerHelper? = null

    private var currentInteractIdTipsView: TextView? = null

    private var floatView: ConstraintLayout? = null

    private var currentPlaySpeed = 1.0f

    // 上次回退的时间
    private var lastFallbackTime: Long = 0

    // 同一时间点连续回退超过该次数视为死循环
    private val deadLoopThreshold: Int
    private var deadLoopPair: Pair<String, Int> = Pair("", 0)
    private var checkPlayStateTime = 0L

    private var nodeSpeed: Long = 0

    private var mPauseByJump2Kit = false
    fun repeatTaskEvent() {
        fun dismissFloatViewIfIsShowing() {
            helper ?: return
            helper?.floatViewPresenter ?: return

            helper?.floatViewPresenter?.isShow()?.takeIf { it } ?: return
            floatView?.visibility = View.GONE
            helper?.floatViewPresenter?.dismiss()
        }

        fun seekToFallbackTime(fallbackTime: Long?) {
            fallbackTime?.let {
                // Seek 100 ms before the node so playback reaches its time window again; for
                // example, 12500 becomes 12400.
                val currentMills = it - 100
                //向前向后补偿, 100ms的误差
                fetchVisiblePlayer()?.seekTo(currentMills)
            }
        }

        kotlin.run {
            // Every 10th tick, the play button and lock button follow the player state. A missing
            // player counts as playing.
            if (checkPlayStateTime % 10 == 0L) {
                val isPlaying = !(fetchVisiblePlayer()?.isPause ?: false)
                playButton?.isSelected = isPlaying
                controllerHelper?.lockSeekBarView?.isSelected = isPlaying
            }
        }

        kotlin.run {
            if (helper?.isCallbackPlayProgressToOwner == false) {
                if (helper?.isPlayLastVideo() == true) {
                    // Checked every 40th tick. The "mm:ss" strings convert to seconds; for
                    // example, "03:00" of "04:00" gives 180/240 = 0.75, which does not pass.
                    // runCatching swallows malformed strings. The flag set on success stops any
                    // further callbacks.
                    if (checkPlayStateTime % 40 == 0L) {
                        kotlin.runCatching {
                            val storyId = helper?.currentStatisticsData
                            if (storyId?.isLast == true) {
                                val playTime = storyId.playTime
                                val playTimeSec =
                                    playTime.split(":")[0].toLong() * 60L + playTime.split(":")[1].toLong()
                                val countTime = storyId.sectionTime
                                val countTimeSec =
                                    countTime.split(":")[0].toLong() * 60L + countTime.split(":")[1].toLong()
                                val p = playTimeSec * 1.0f / countTimeSec
                                if (p > 0.75f) {
                                    helper?.callback?.onLastVideoSegmentPlay75Percent()
                                    helper?.isCallbackPlayProgressToOwner = true
                                }
                            }
                        }
                    }
                }
            }
        }

        // 浮层出现
        kotlin.run {
            if (checkPlayStateTime % 40 == 0L) {
                var isShow =
                    helper != null && helper?.floatViewPresenter != null && helper?.floatViewPresenter?.isShow() == true

                if (isShow) {
                    controllerHelper?.hideController()
                }
            }
        }

        // The checks below need a current node. This early return also leaves checkPlayStateTime
        // unchanged.
        if (helper?.currentNodeInfo == null) {
            log("helper?.currentNodeInfo == null, return!")
            return
        }

        val currentMills = fetchVisiblePlayer()?.currentPosition ?: 0L

        //进度矫正逻辑开始
        kotlin.run {
            //向前进度补偿
            val fallBacker: TimeFallbacker? = helper?.timeFallbacker
            // Once the same node has been rewound to more than deadLoopThreshold times in quick
            // succession, rewinding stops so playback can move past it.
            val deadLoop = deadLoopPair.second > deadLoopThreshold
            fallBacker?.let { timeFallback ->
                if (timeFallback.story.id == helper?.currentNodeInfo?.storyId
                    && !deadLoop
                    && currentMills > timeFallback.time + 100
                    //播放器与当前节点同步时才回退
                    && playerAndCurrentNodeSynced()
                ) {
                    // The node time is seconds as text; for example, "12.5" gives 12500 ms.
                    // Non-numeric text gives null, and then no seek happens.
                    val fallbackTime = timeFallback.timeNode.time.toFloatOrNull()?.times(1000)?.toLong()
                    log("检测到跳过了时间点:" + "类型为${timeFallback.timeNode.type},当前播放进度:$currentMills,当前Fallbacker:$timeFallback,当前FallbackTime:$fallbackTime")
                    // A rewind within 100 ms of the previous one counts toward the loop.
                    val isLoopStart = System.currentTimeMillis() - lastFallbackTime <= 100

                    // The count grows only for the same node id during rapid rewinds. Otherwise it
                    // restarts at 1.
                    deadLoopPair = if (deadLoopPair.first == timeFallback.timeNode.id && isLoopStart) {
                        Pair(deadLoopPair.first, deadLoopPair.second + 1)
                    } else {
                        Pair(timeFallback.timeNode.id, 1)
                    }
                    lastFallbackTime = System.currentTimeMillis()
                    val fallPoint = timeFallback.timeNode
                    if (fallPoint.type == TimeNodeBean.timeNodeTypeInteract) {
                        dismissFloatViewIfIsShowing()
                        seekToFallbackTime(fallbackTime)
                    } else if (timeFallback.story.isStepVideo) {
                        dismissFloatViewIfIsShowing()
                        seekToFallbackTime(fallbackTime)
                    } else {
                        dismissFloatViewIfIsShowing()
                        seekToFallbackTime(fallbackTime)
                    }
                    // Clearing nodeSpeed keeps doIt's 400 ms repeat filter from dropping this
                    // node.
                    nodeSpeed = 0
                    doIt(timeFallback.timeNode)
                    // Loop and trigger handling are skipped for this tick, and the tick counter is
                    // not advanced.
                    return
                }
            }
        }

        val isShow =
            helper != null && helper?.floatViewPresenter != null && helper?.floatViewPresenter?.isShow() == true

        //向后进度补偿
        kotlin.run {
            // 开启了互动播放, 自动暂停的时间点不自动循环
            val autoPause =
                helper?.currentNodeInfo?.timeNode?.interact?.type == TimeNodeBean.interactTypeAutoPause
            // Looping applies only while the float view is showing and the node is not auto-pause.
            if (isShow && !autoPause) {
                val loopTimePosition = helper?.currentNodeInfo?.loopTime ?: 0L
                if (loopTimePosition > 0) {
                    val currentInteractButtonPosition =
                        helper?.currentNodeInfo?.autoLoop

                    val startPosition =
                        CommonUtils.timeStringToLong(helper?.currentNodeInfo!!.timeNode!!.time)

                    // For example, start 10000 with loopTime 3000 loops at 13000.
                    val endPosition = startPosition + helper?.currentNodeInfo!!.loopTime

                    // 当前播放的位置与loop位置差距100ms之内
                    val inLoopThreshold =
                        abs(currentMills - endPosition) <= 100 * currentPlaySpeed.coerceIn(
                            1.0f,
                            2.0f
                        )
                    // If autoLoop is auto or absent, jump back to the start and resume. Otherwise,
                    // pause at the loop end.
                    if (inLoopThreshold
                        && (currentInteractButtonPosition?.isAuto() == true || currentInteractButtonPosition == null)
                    ) {
                        fetchVisiblePlayer()?.seekTo(startPosition)
                        fetchVisiblePlayer()?.start()
                    } else if (currentInteractButtonPosition?.isAuto() != true && inLoopThreshold) {
                        fetchVisiblePlayer()?.pause()
                    }
                } else if (helper?.currentNodeInfo?.loopTime == 0L) {
                    fetchVisiblePlayer()?.pause()
                    helper?.currentNodeInfo?.loopTime = -1
                } else {
                    helper?.currentNodeInfo?.loopTime = -1
                }
            }
        }

        //向后进度补偿
        kotlin.run {
            if (!isShow) {
                //判断是否已经到达了某个时间点, 准备触发
                val timeNodeBeans = helper?.storyTimeNodeMap?.get(helper?.currentNodeInfo?.storyId)
                // A node fires when the position is within 50 ms × speed, clamped to 50–100 ms.
                // Negative times are ignored.
                timeNodeBeans?.forEachIndexed { _, time ->
                    if (time >= 0
                        && (
                                abs(currentMills - time) < 50 * currentPlaySpeed.coerceIn(
                                    1.0f,
                                    2.0f
                                )
                                )
                    ) {
                        if (abs(tempCurMills - currentMills) >= 0) {
                            val currentTimeNode =
                                helper?.getInteractTimeNodeByTime(helper?.currentNodeInfo?.storyId, time)
                            this.doIt(currentTimeNode)
                        }
                        tempCurMills = currentMills
                    }
                }
            }
        }
        checkPlayStateTime += 1
    }

    private var tempCurMills: Long = 0

    /** 互动操作 */
    internal fun doIt(timeNode: TimeNodeBean?) {
        timeNode?.let {
            val time = CommonUtils.timeStringToLong(it.time)
            // nodeSpeed holds the time of the last node seen. A node within 400 ms of it is
            // ignored unless its time is 0; for example, last 12000 and new 12300 is ignored.
            if (time == 0L || abs(time - nodeSpeed) >= 400) {
                //当上一次和本次开始播放时间节点相差大于400ms时才算有效
                if (it.type != TimeNodeBean.timeNodeTypeStepPoint) {
                    //得到当前的timeNode
                    helper?.updateCurrentInfo(it.parentStoryId, it.id, it)
                }

                if (it.type == TimeNodeBean.timeNodeTypeInteract) {
                    //如果是互动类型, 则显示浮层
                    if (it.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                        fetchVisiblePlayer()?.pause()
                        if (TextUtils.equals(
                                it.interact?.operation,
                                TimeNodeBean.OPERATION_AUTO2KIT
                            )
                        ) {
                            helper?.callback?.jump2Kit(true)
                            // Set here because the return skips the update at the end.
                            nodeSpeed = time//刚到达就应该更新
                            mPauseByJump2Kit = true
                            return
                        }
                    }
                    //显示身处的互动节点
                    currentInteractIdTipsView?.text = it.id
                    showFloatView(it)
                } else if (it.type == TimeNodeBean.timeNodeTypeStepPoint) {
                    //是分段节点, 与当前节点不同时暂停播放
                    if (helper?.currentNodeInfo?.timeNodeId != it.id) {
                        fetchVisiblePlayer()?.pause()
                    }
                    nodeSpeed = 0
                } else {
                    if (it.next != null) {
                        //处理普通视频的跳转
                        if (it.next != null) {
                            resetDataAndSwitchVideo(it.next!!, false) { _ ->
                                // nothing
                            }
                        }

                        onChangeSegment(it.next?.storyId, it.next?.segmentNodeId)
                    } else {
                        if (!TextUtils.isEmpty(it.id)) {
                            onChangeSegment(it.parentStoryId, it.id)
                        }
                    }
                }
            }
            // This is recorded even for nodes the 400 ms filter ignored.
            nodeSpeed = time
        }
    }

    internal fun showFloatView(timeNode: TimeNodeBean) {
        // Sliding stays off while the float view is up. The VisibleListener turns it back on at
        // dismiss.
        updateSlideInNormalScreenStatus(false)
        helper?.dragItemsIds?.clear()
        floatView?.visibility = View.VISIBLE
        helper?.floatViewPresenter?.buildFloatView(
            timeNode, fetchVideoRectF(), helper, mFloatViewDragListener,
            mFloatViewClickListener, object : VisibleListener {
                override fun onShow() {
                    updateSlideInNormalScreenStatus(false)
                }

                override fun onDismiss() {
                    updateSlideInNormalScreenStatus(true)
                }
            }
        )
        (mContext as? Activity)?.run {
            // The float view is shown only when mContext is an Activity, and floatView must be set
            // by then.
            helper?.floatViewPresenter?.show(this, floatView!!)
        }
        controllerHelper?.hideController(true)
        helper?.currentNodeInfo?.let {
            // Store the position at which the float view appeared, or 0 when there is no player.
            fetchVisiblePlayer()?.currentPosition.also { time -> it.currentMills = time ?: 0L }
        }
        helper?.callback?.onMainProgressStateChange(false)
        helper?.callback?.onInteractStateChange(true)
    }

}
