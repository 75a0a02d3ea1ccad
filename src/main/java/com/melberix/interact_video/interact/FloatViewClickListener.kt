/*
 * Routes clicks from the float view of InteractVideoView to playback changes and statistics
 * reports. A play-control click rewinds the current node when it does not auto-loop. A correct
 * answer either plays the success sound or switches to the chosen branch video, reports to
 * dataStatisticsCallback, and then invokes mInteractCallback with InteractEvent(1, node id). A
 * wrong answer reports simple-select choices and plays the failure sound with a no-op follow-up.
 * Every statistics call sits in a try block that swallows any Throwable.
 */
package com.melberix.interact_video.interact

import android.text.TextUtils
import android.view.View
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.InteractEvent
import com.melberix.interact_video.interact.bean.InteractHandlerResp
import com.melberix.interact_video.interact.bean.SelectBranchStoryResp
import com.melberix.interact_video.interact.listener.MyClickListener
import com.melberix.interact_video.utils.AudioPlayerUtils
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.TimeUtils

/**
 * 拖拽器点击事件
 */
internal class FloatViewClickListener(private val videoView: InteractVideoView) :
    MyClickListener {

    /**
     * 点击事件
     * @param v view
     * @param nodeBean 打点对象
     * @param isRight 是否选择了正确答案
     */
    override fun onClick(
        v: View,
        nodeBean: TimeNodeBean?,
        isRight: Boolean,
        selectionBean: CommonInteractNodeBean.SelectionBean?
    ) {
        // Play-control clicks return early and ignore nodeBean, isRight and selectionBean.
        if (v.id == R.id.ll_interact_control_play) {
            //播放控制条
            if (videoView.helper?.currentNodeInfo?.autoLoop?.isAuto == false) {
                // Runs only when autoLoop.isAuto is exactly false; a null helper, node info or
                // autoLoop skips the rewind, and the !! calls assume currentNodeInfo and its
                // timeNode exist once that check passes.
                videoView.helper?.currentNodeInfo!!.currentMills =
                    CommonUtils.timeStringToLong(videoView.helper?.currentNodeInfo!!.timeNode!!.time)

                // Seeks the visible player to the stored start position, then looks the visible
                // player up again to start it.
                val currentVideoView = videoView.fetchVisiblePlayer()
                currentVideoView?.seekTo(videoView.helper?.currentNodeInfo!!.currentMills)
                videoView.fetchVisiblePlayer()?.start()
            }
            return
        }
        // Branch-story nodes are handled first; every other node type goes through the success
        // sound with FloatClickNodeCallback.
        if (isRight) {
            //聚焦答对
            if (nodeBean?.interact?.type == TimeNodeBean.interactTypeBranchStory) {
                //分支剧情
                val next = selectionBean?.next
                // A selection with no next target keeps the current video: the success sound gets
                // FloatClickLoopEndCallback as its follow-up so playback moves past the loop.
                if (next == null) {
                    AudioPlayerUtils.playStateSound(
                        videoView.mContext!!,
                        true,
                        videoView.helper,
                        FloatClickLoopEndCallback(videoView)
                    )
                } else {
                    // Same teardown as the click callbacks, done before the video switch.
                    videoView.stopTimer()
                    videoView.floatView?.visibility = View.GONE
                    // 隐藏拖拽器
                    videoView.helper?.floatViewPresenter?.dismiss()
                    // FloatClickSeekCallback sets nodeSpeed from the bean it receives and restarts
                    // the timer.
                    videoView.resetDataAndSwitchVideo(
                        next, true,
                        FloatClickSeekCallback(videoView)
                    )

                    // Reads currentNodeInfo after the switch call; a null or empty timeNodeId is
                    // reported as an empty string, never null.
                    if (TextUtils.isEmpty(videoView.helper?.currentNodeInfo?.timeNodeId)) {
                        videoView.onChangeSegment(
                            videoView.helper?.currentNodeInfo?.storyId,
                            "",
                        )
                    } else {
                        videoView.onChangeSegment(
                            videoView.helper?.currentNodeInfo?.storyId,
                            videoView.helper?.currentNodeInfo?.timeNodeId,
                        )
                    }

                    // 延时重置
                    videoView.postDelayed({ videoView.nodeSpeed = 0 }, 500)
                }
                // Runs for both the next == null path and the switch path; any Throwable from
                // reporting is swallowed.
                try {
                    val selectBranchStoryResp = SelectBranchStoryResp()
                    // Without a time node id the branch is identified by the story bean's id and
                    // name, otherwise by the time node's.
                    if (TextUtils.isEmpty(videoView.helper?.currentNodeInfo?.timeNode?.id)
                    ) {
                        selectBranchStoryResp.branchStoryId = videoView.helper?.currentNodeInfo?.storyBean?.id
                        selectBranchStoryResp.branchStoryName =
                            videoView.helper?.currentNodeInfo?.storyBean?.name
                    } else {
                        selectBranchStoryResp.branchStoryId = videoView.helper?.currentNodeInfo?.timeNode?.id
                        selectBranchStoryResp.branchStoryName =
                            videoView.helper?.currentNodeInfo?.timeNode?.name
                    }
                    videoView.helper?.dataStatisticsCallback?.onSelectBranchStory(selectBranchStoryResp)
                } catch (ignore: Throwable) {
                }
            } else {
                // FloatClickNodeCallback later decides whether to resume, jump to the kit, or
                // leave playback paused.
                AudioPlayerUtils.playStateSound(
                    videoView.mContext!!,
                    true,
                    videoView.helper,
                    FloatClickNodeCallback(videoView, nodeBean)
                )
                // Only simple-select nodes are reported to onInteractHandler.
                if (nodeBean?.interact?.type == TimeNodeBean.interactTypeSimpleSelect) {
                    try {
                        val resp = InteractHandlerResp()
                        resp.isCorrect = isRight
                        resp.optionId = selectionBean?.id
                        resp.interactType = nodeBean?.type
                        resp.interactId = nodeBean?.id
                        // The time string is parsed as a float and truncated to whole seconds
                        // before formatting, e.g. "12.7" becomes 12; a null or non-numeric time
                        // throws and the catch swallows it.
                        resp.interactTime =
                            TimeUtils.formatSecondToTimeStr(nodeBean!!.time!!.toFloat().toLong())
                        videoView.helper?.dataStatisticsCallback?.onInteractHandler(resp)
                    } catch (ignore: Throwable) {
                    }
                }
                //进入互动后，返回主进度
                videoView.updateMainProgressState(videoView.controllerHelper?.isInMainProgress() == true)
            }
            // 通知互动节点完成
            videoView.mInteractCallback?.invoke(
                InteractEvent(
                    1,
                    videoView.helper?.currentNodeInfo?.timeNodeId ?: ""
                )
            )
        } else {
            //答错
            if (nodeBean?.interact?.type == TimeNodeBean.interactTypeSimpleSelect) {
                // Same report as the correct path, with isCorrect false.
                try {
                    val resp = InteractHandlerResp()
                    resp.isCorrect = isRight
                    resp.optionId = selectionBean?.id
                    resp.interactType = nodeBean?.type
                    resp.interactId = nodeBean?.id
                    resp.interactTime = TimeUtils.formatSecondToTimeStr(nodeBean!!.time!!.toFloat().toLong())
                    videoView.helper?.dataStatisticsCallback?.onInteractHandler(resp)
                } catch (ignore: Throwable) {
                }
            }
            // Wrong answers leave the node and timer as they are, and mInteractCallback is not
            // invoked on this path.
            AudioPlayerUtils.playStateSound(
                videoView.mContext!!,
                false,
                videoView.helper,
                FloatClickNoOpCallback
            )
        }
    }
}
