package com.melberix.interact_video.interact

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.core.player.CMVideoView
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.InteractEvent
import com.melberix.interact_video.interact.bean.InteractHandlerResp
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.interact.views.VideoPlayerPresenter
import com.melberix.interact_video.lunar.InteractStdVideoController
import com.melberix.interact_video.utils.AudioPlayerUtils
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.TimeUtils
import java.util.LinkedHashSet

class InteractVideoView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    internal constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Kept for the state sounds, which need a non-null context.
        mContext = context
    }


    var stepVideoController: StepVideoController? = null

    private var helper: InteractVideoViewHelper? = null
    private var mContext: Context? = null
    private var stdVideoView: CMVideoView? = null
    private var stdVideoOther: CMVideoView? = null


    private var floatView: ConstraintLayout? = null
    private var mInteractCallback: ((InteractEvent) -> Unit)? = null

    private var controllerHelper: ControllerHelper?=null
    private var nodeSpeed:Long = 0L

    internal fun updateSlideInNormalScreenStatus(
        enable: Boolean
    ) {
        (fetchVisiblePlayer()?.getTag(R.id.video_controller) as? InteractStdVideoController)?.setEnableInNormal(enable)
    }

    // 浮窗被隐藏时重新显示，自动暂停类型的互动同时暂停播放
    fun recoveryFloatView() {
        // Only a GONE float view is restored. An INVISIBLE one is left as is.
        if (floatView?.visibility == View.GONE) {
            floatView?.visibility = View.VISIBLE
            if (helper?.currentNodeInfo?.timeNode?.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                fetchVisiblePlayer()?.pause()
            }
        }
    }

    // beforeNext 为 true 时静音当前的另一个播放器并返回隐藏的播放器，用于切换下一段
    internal fun fetchVisiblePlayer(beforeNext:Boolean = false): CMVideoView? {
        // Picks the player on top by isShowFrontView: the front one is stdVideoView, otherwise
        // stdVideoOther.
        fun getVisiablbePlayer(interactVideoView: InteractVideoView):CMVideoView?{
            return if (interactVideoView.isShowFrontView) interactVideoView.stdVideoView else interactVideoView.stdVideoOther
        }

        // In single-player mode the same stdVideoView is always returned, and beforeNext has no
        // side effects.
        if (useOnePlayer()){
            return stdVideoView
        }
        return if (beforeNext) {
            isNeedChangeView = true
            // nodeSpeed is reset to 0 half a second after the switch starts, and again at once in
            // switchVideo.
            postDelayed({ nodeSpeed = 0 }, 500)
            // When the front view is shown, stdVideoOther is both the player muted here and the
            // one returned by fetchGonePlayer.
            if (isShowFrontView) {
                stdVideoOther?.setVolume(0f, 0f)
            } else {
                stdVideoView?.setVolume(0f, 0f)
            }
            return fetchGonePlayer()
        }else{
           return  getVisiablbePlayer(this)
        }
    }

    fun isPlaying(): Boolean?{
        return fetchVisiblePlayer()?.isPlaying
    }

    private var isNeedChangeView = false
    private var isShowFrontView = true
    //交换显示的view
    fun reserveVisiable(): CMVideoView? {
        if (useOnePlayer()){
            return stdVideoView
        }
        // Players are swapped by alpha, not visibility, so both stay laid out. The one being
        // hidden is paused.
        return if (isShowFrontView) {
            stdVideoView?.alpha = 0f
            isShowFrontView = false
            //隐藏之前的播放器
            stdVideoView?.pause()
            stdVideoView?.setNeedDispatch(true)
            stdVideoOther?.alpha = 1f
            // Throws if the second player was never set.
            stdVideoOther!!
        } else {
            isShowFrontView = true
            stdVideoOther?.pause()
            stdVideoView?.setNeedDispatch(false)
            stdVideoView?.alpha = 1f
            stdVideoView
        }
    }

    internal fun fetchGonePlayer(): CMVideoView? {
        if (useOnePlayer()){
            return null
        }
        // Null in single-player mode, so callers' alpha and start calls on the gone player do
        // nothing there.
        return if (!isShowFrontView) stdVideoView else stdVideoOther
    }

    // 播放到了最后的一个故事或提前播完。
    fun playComplete() {
        log("------------playComplete------------")
        stopTimer()
        // An intercepted completion returns before startTimer, so the timer stays stopped.
        if (stepVideoController?.interceptPlayComplete() == true) return
        if (helper?.currentNodeInfo?.storyBean?.next != null) {
            resetDataAndSwitchVideo(helper?.currentNodeInfo?.storyBean?.next!!, false) {}
            onChangeSegment(helper?.currentNodeInfo?.storyId, helper?.currentNodeInfo?.timeNodeId)
        } else {
            val nextStoryBean = helper?.findNextStory(helper?.currentNodeInfo?.storyId)
            if (nextStoryBean != null) {
                // A null timeNodes list gives null here too, and step videos never start on a time
                // node.
                var timeNode:TimeNodeBean? =if (nextStoryBean.timeNodes?.size!=0) nextStoryBean.timeNodes?.get(0) else null
                if (nextStoryBean.isStepVideo) timeNode = null
                helper?.updateCurrentInfo(nextStoryBean.id, "", timeNode)
                onChangeSegment(nextStoryBean.id, "")
                val fileUrl = helper?.getVideoUrlByStoryId(helper?.currentNodeInfo?.storyId ?: "")
                VideoPlayerPresenter.setupVideoUrl(fetchVisiblePlayer(true)!!, fileUrl ?: "", 0L)
                fetchGonePlayer()?.alpha = 0f
                // 开始播放
                fetchGonePlayer()?.start()
            } else {
                helper?.playHistoryData?.clearData()
                helper?.callback?.onVideoPlayAllEnd()
            }
        }
        startTimer()
    }

    fun resetDataAndSwitchVideo(next: StoryBean.NextStory, back:Boolean = false, callback:(TimeNodeBean?) -> Unit) {
        fun switchVideo(
            story: StoryBean.NextStory,
            find: TimeNodeBean?,
            function: (TimeNodeBean?) -> Unit
        ) {
            nodeSpeed = 0L
            // This must be read before updateCurrentInfo overwrites the current storyId. The same
            // story seeks instead of reloading.
            val fileUrlTemp = story.storyId == helper?.currentNodeInfo?.storyId
            helper?.updateCurrentInfo(story.storyId, story.segmentNodeId, find)
            //跳转到展示分段的时间
            var startTime = 0L
            // With no segment id, playback starts at 0.
            if (!TextUtils.isEmpty(story.segmentNodeId))
                startTime = CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time)
            if (fileUrlTemp) {
                fetchVisiblePlayer()?.seekTo(startTime)
                fetchVisiblePlayer()?.start()
            } else {
                val fileUrl =
                    helper?.getVideoUrlByStoryId(helper?.currentNodeInfo?.storyId ?: "") ?: ""
                VideoPlayerPresenter.setupVideoUrl(
                    fetchVisiblePlayer(true)!!,
                    fileUrl,
                    startTime
                )
                fetchGonePlayer()?.alpha = 0f
                //开始播放
                fetchGonePlayer()?.start()
            }
            function(find)
        }

        val find = helper?.findTimeNodeById(next.storyId, next.segmentNodeId)
        switchVideo(next, find,callback)
    }

    /*监听浮窗展示状态改变*/
    private val mFloatViewDragListener = { isVisibility: Boolean, optionId: String? ->
        if (isVisibility) {
            // Throws if a shown item has a null optionId.
            helper?.dragItemsIds?.add(optionId!!)
        } else {
            helper?.dragItemsIds?.remove(optionId)
        }
        if (isVisibility) {
            // 拖动正确，视频走正常支路
            if (helper?.checkDragItemsSuccess(
                    helper?.dragItemsIds ?: LinkedHashSet(), helper?.currentNodeInfo?.timeNode?.interact?.correctGroups
                ) == true) {
                // Reporting errors are swallowed so the sound and callback below still run.
                try {
                    val dragHandler = InteractHandlerResp().apply {
                        correct = true
                        // joinToString uses ", ", so {"a","b"} is reported as "a, b".
                        this.optionId = helper?.dragItemsIds?.joinToString()
                        interactType = helper?.currentNodeInfo?.timeNode?.interact?.type
                        interactId = helper?.currentNodeInfo?.timeNode?.interact?.id
                        interactTime =
                            TimeUtils.formatSecondToTimeStr(helper?.currentNodeInfo?.timeNode?.time?.toFloat()?.toLong() ?: 0L)
                    }
                    // 上报交互数据--正确
                    helper?.dataStatisticsCallback?.onInteractHandler(dragHandler)
                } catch (ex: Throwable) {

                }
                /*拖动正确，播放正确提示音*/
                AudioPlayerUtils.playStateSound(
                    mContext!!,
                    true,
                    helper
                ) {
                    // The float view hides only after the correct sound finishes.
                    floatView?.visibility = View.GONE
                }
                updateMainProgressState(controllerHelper?.isInMainProgress ?: false)
            }
            // Fired for every item shown, correct or not.
            mInteractCallback?.invoke(InteractEvent(2, optionId!!))
        } else {
            AudioPlayerUtils.playStateSound(
                mContext!!,
                false,
                helper
            ) {}
            try {
                val dragHandler = InteractHandlerResp().apply {
                    correct = false
                    this.optionId = optionId
                    interactType = helper?.currentNodeInfo?.timeNode?.interact?.type
                    interactId = helper?.currentNodeInfo?.timeNode?.interact?.id
                    interactTime =
                        TimeUtils.formatSecondToTimeStr(helper?.currentNodeInfo?.timeNode?.time?.toFloat()?.toLong() ?: 0L)
                }
                // 上报交互数据--错误
                helper?.dataStatisticsCallback?.onInteractHandler(dragHandler)
            } catch (ex: Throwable) {

            }
        }
    }
}
