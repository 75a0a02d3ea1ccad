package com.melberix.interact_video.interact

import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.VideoPlayerPresenter
import com.melberix.interact_video.utils.InteractVideoMainProgressUtils

class InteractVideoView : ConstraintLayout {

    @JvmField
    var helper: InteractVideoViewHelper? = null

    @JvmField
    var controllerHelper: ControllerHelper? = null

    /**
     * 获取当前的总进度信息
     */
    fun getCurrentMainProgressInfo(): Long {
        // Position is in milliseconds, and 0 when no player is visible.
        val position = fetchVisiblePlayer()?.currentPosition ?: 0L
        val currentNodeInfo = helper?.currentNodeInfo
        if (currentNodeInfo?.storyBean == null) {
            return -1L
        }
        if (!playerAndCurrentNodeSynced()) {
            return -1L
        }
        val isFloatShowing = helper?.floatViewPresenter?.isShow() == true
        if (isFloatShowing) {
            return -1L
        }
        // Only leave when the controller exists and is not on the main progress
        if (controllerHelper?.isInMainProgress() == false) {
            return -1L
        }
        val mainProgressInfo = InteractVideoMainProgressUtils.getMainProgressData(helper?.data)
        val story = currentNodeInfo.storyBean
        val timeNodes = story!!.timeNodes
        val timeNodeBeans: ArrayList<TimeNodeBean>? = timeNodes?.let {
            ArrayList(timeNodes.filter { item ->
                item.type == TimeNodeBean.timeNodeTypeSegment
            })
        }
        if (!timeNodeBeans.isNullOrEmpty()) {
            // Node times are in seconds and position is in milliseconds. Before the first segment
            // node, playback is still inside the story's own clip.
            if (position < timeNodeBeans[0].time.toFloat() * 1000) {
                val clipStartIndex = mainProgressInfo?.segmentInfoList?.indexOfFirst {
                    it.segmentId == story.id
                }
                if (clipStartIndex == null || clipStartIndex == -1) {
                    return position
                }
                var mainProgressEndTime = 0L
                val segmentInfoList = mainProgressInfo?.segmentInfoList
                segmentInfoList?.forEachIndexed { index, segmentInfo ->
                    if (index == clipStartIndex) {
                        val clipStartTime =
                            ((segmentInfo.currentSegmentStartTime ?: 0f) * 1000).toLong()
                        // Main-progress time is the summed durations of earlier segments plus the
                        // offset into this clip. For example, earlier segments of 10 s and 5 s, a
                        // clip start of 2 s and a position of 4500 ms give 15000 + 4500 − 2000 =
                        // 17500.
                        return mainProgressEndTime + position - clipStartTime
                    }
                    val clipEndTime = ((segmentInfo.time ?: 0f) * 1000).toLong()
                    mainProgressEndTime += clipEndTime
                }
                return position
            } else {
                // Walking the nodes in reverse picks the latest node the position has already
                // passed.
                timeNodeBeans.reversed().forEachIndexed { _, cMTimeNode ->
                    if (position >= cMTimeNode.time.toFloat() * 1000) {
                        val nodeId = cMTimeNode.id
                        val clipStartIndex =
                            mainProgressInfo?.segmentInfoList?.indexOfFirst { it.segmentId == nodeId }
                        // A null index (no segment list) does not return here. The loop below is
                        // then skipped and the next node is tried.
                        if (clipStartIndex != null && clipStartIndex == -1) {
                            return -1L
                        }
                        var mainProgressEndTime = 0L
                        val segmentInfoList = mainProgressInfo?.segmentInfoList
                        segmentInfoList?.forEachIndexed { index, segmentInfo ->
                            if (index == clipStartIndex) {
                                val clipStartTime =
                                    ((segmentInfo.currentSegmentStartTime
                                        ?: 0f) * 1000).toLong()
                                return mainProgressEndTime + position - clipStartTime
                            }
                            val clipEndTime = ((segmentInfo.time ?: 0f) * 1000).toLong()
                            mainProgressEndTime += clipEndTime
                        }
                    }
                }
            }
        } else {
            // If the story is not found, the index is -1, so no segment is summed and the first
            // segment returns a base of 0.
            val currentClipIndex =
                mainProgressInfo?.segmentInfoList?.indexOfFirst { it.segmentId == story.id } ?: 0
            var mainProgressEndTime = 0L
            val segmentInfoList = mainProgressInfo?.segmentInfoList
            segmentInfoList?.forEachIndexed { index, segmentInfo ->
                if (index < currentClipIndex) {
                    val progress = ((segmentInfo.time ?: 0f) * 1000).toLong()
                    mainProgressEndTime += progress
                    return@forEachIndexed
                }
                val currentUrl = VideoPlayerPresenter.getVideoUrl(fetchVisiblePlayer()) ?: ""
                val stateUrl = helper?.getVideoUrlByStoryId(story.id) ?: ""
                val isSame = VideoPlayerPresenter.checkVideoUrl(currentUrl, stateUrl)
                // If the player is showing another video, its position does not belong to this
                // story, so only the segment's start is reported.
                return if (isSame) {
                    mainProgressEndTime + position
                } else {
                    mainProgressEndTime + 0
                }
            }
        }
        // -1 means the main progress could not be resolved.
        return -1L
    }

}
