/*
 * Drives the bottom playback controller of an interactive video. It binds views found inside an
 * InteractVideoView, keeps a seek bar and time labels in step with the position inside the current
 * segment, and decides whether the sub-video seek bar is shown. setUp must run first; before that
 * every method works through null fields and does nothing. Seek progress uses a 0–1000 scale
 * measured between localSegment's start and end, and checkProressVisiable picks that segment from
 * the helper's last step. A seek-bar drag or a screen slide ends in performStopSlide, which seeks
 * the visible player and re-shows any interaction active at the new time.
 */
package com.melberix.interact_video.interact.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import cn.melberix.mediaplayer.core.player.VideoViewManager
import cn.melberix.mediaplayer.core.util.PlayerUtils
import cn.melberix.mediaplayer.view.FontTextView
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.lunar.component.SimpleControlComponent
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.InteractVideoMainProgressUtils
import com.melberix.shapeableui.shape.CvShapeTextView

/**
 * When the flag is true, checkProressVisiable also shows or hides the play, previous and next
 * icons and the controller background together with the sub seek bar.
 */
class ControllerHelper(private val isControllerViewVisibleFollowProgressBar: Boolean) :
    SimpleControlComponent() {

    /**
     * Last progress (0–1000) set by a user drag; -1 means none. onStopTrackingTouch uses it only
     * when the seek bar reference is null.
     */
    private var seekToProcess = -1
    /**
     * Progress computed in onPositionChange during a screen slide; onStopSlide seeks only when it
     * is above 0 and then resets it to -1.
     */
    private var seekToProcessByScreenSlide = -1

    private var seekBar: SeekBar? = null
    private var currentTextValue: TextView? = null
    private var totalTextValue: TextView? = null
    private var controllerView: ConstraintLayout? = null
    private var mMessage: FontTextView? = null
    private var ivPlay: ImageView? = null
    private var helper: InteractVideoViewHelper? = null
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; checkProressVisiable and
     * hideController clear it, so a drag cut off by either no longer seeks on release.
     */
    private var isSliding: Boolean = false
    /**
     * Segment whose startTime..endTime defines the seek range; when null the duration is 0.
     */
    private var localSegment: SegmentNodeInfoBean? = null
    private var interactView: InteractVideoView? = null

    private var groupProgress: Group? = null
    private var control_play_speed: CvShapeTextView? = null
    private var tv_video_quality: CvShapeTextView? = null
    private var ivPre: ImageView? = null
    private var ivNext: ImageView? = null
    /**
     * Last state passed to onPlayStateChanged; onStopSlide skips seeking while it is 4.
     */
    private var cmVideoViewPlayerStatus: Int = 0
    /**
     * Mirrors seek progress; it is visible only in locked mode while the sub seek bar is active.
     */
    var lockSeekBarView: VideoLockSeekBarView? = null
        private set
    /**
     * Cleared on the first playing state of a non-step video, so the auto-show and mobile-network
     * tip run once per instance.
     */
    private var isFirstShowController = true
    /**
     * Fields are stored before initView because it looks views up through interactView, and
     * initListener comes after it because it needs seekBar.
     */
    fun setUp(interactView: InteractVideoView, helper: InteractVideoViewHelper?) {
        this.interactView = interactView
        this.helper = helper
        initView()
        initListener()
    }


    fun initListener() {
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic progress updates from repeatTime and onPositionChange arrive with
                // fromUser false and are ignored. Example: segment 10000–70000 ms gives duration
                // 60000, so progress 250 shows 15000 ms.
                if (!fromUser || !isSliding) {
                    return
                }
                seekToProcess = progress
                val duration = (localSegment?.endTime ?: 0L) - (localSegment?.startTime ?: 0L)
                currentTextValue?.text = PlayerUtils.stringForTime(duration * progress / 1000L)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Progress updates and fade-out stop so the thumb is not overwritten and the
                // controller stays up while dragging.
                isSliding = true
                getCurrentVisibleControllWrapper()?.stopProgress()
                getCurrentVisibleControllWrapper()?.stopFadeOut()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (isSliding) {
                    // The seek bar's final progress is preferred over the last value seen in
                    // onProgressChanged.
                    performStopSlide((seekBar?.progress ?: seekToProcess).toLong())
                }
                isSliding = false
                getCurrentVisibleControllWrapper()?.startProgress()
                getCurrentVisibleControllWrapper()?.startFadeOut()
            }
        })
    }

    /**
     * time is a 0–1000 progress value, not milliseconds. Example: progress 500 on segment
     * 10000–70000 gives 500 * 60000 / 1000 + 10000 = 40000 ms. The nearest node is looked up
     * before seeking, the helper's current info and time fallback are updated, and the timer is
     * stopped around seekTo.
     */
    fun performStopSlide(time: Long) {
        val duration = (localSegment?.endTime ?: 0L) - (localSegment?.startTime ?: 0L)
        val seekTime = time * duration / 1000L + (localSegment?.startTime ?: 0L)
        val node = helper?.getRecentNodeByTime(helper?.currentNodeInfo?.storyId, seekTime)
        if (interactView?.fetchVisiblePlayer(false)?.isInCompleteState() == true) {
            // 4: 暂停状态
            interactView?.fetchVisiblePlayer(false)?.setPlayState(4)
        }
        // node may be null when no node is found near seekTime; it is still passed on.
        helper?.updateCurrentInfo(helper?.currentNodeInfo?.storyId, node?.id, node)
        helper?.updateTimeFallbackerByTime(helper?.currentNodeInfo?.storyId, seekTime)
        interactView?.stopTimer()
        interactView?.fetchVisiblePlayer()?.seekTo(seekTime)
        interactView?.startTimer()
        // Runs after the seek so the helper's last step already reflects the new node.
        handlerNode(seekTime)
    }

    /**
     * Finds the segment of the helper's last step (its sectionId, or storyId when sectionId is
     * empty). For each interaction whose window startTime..startTime+loopTime contains time,
     * inclusive at both ends, it updates current info and shows the float view. Example: start
     * 30000 and loop 5000 match 32000 but not 36000. Several matches are handled in list order, so
     * the last one's info remains.
     */
    fun handlerNode(time: Long) {
        val recentNode = helper?.getLastStep() ?: return
        val sectionId = if (TextUtils.isEmpty(recentNode.sectionId)) {
            recentNode.storyId
        } else {
            recentNode.sectionId
        }
        val segmentNodeInfoBean = helper?.mLocalSegmentList?.find { it.segmentId == sectionId }
        segmentNodeInfoBean?.interactList?.forEach { node ->
            val startTime = CommonUtils.timeStringToLong(node.time)
            val loopTime = CommonUtils.timeStringToLong(node.interact?.loopTime)
            // Interactions whose loop time parses to 0 never match.
            if (loopTime == 0L) {
                return@forEach
            }
            if (time in startTime..(startTime + loopTime)) {
                helper?.updateCurrentInfo(node.parentStoryId, node.id, node)
                interactView?.showFloatView(node)
            }
        }
    }


    /**
     * A missing id leaves the field null, and later calls on it do nothing. Sizes are written into
     * the existing LayoutParams: 40 dp for play, 45 dp for previous and next.
     */
    fun initView() {
        groupProgress = interactView?.findViewById(R.id.group_progress)
        currentTextValue = interactView?.findViewById(R.id.cmplayer_curr_time)
        totalTextValue = interactView?.findViewById(R.id.cmplayer_total_time)
        seekBar = interactView?.findViewById(R.id.cmplayer_seekBar)
        controllerView = interactView?.findViewById(R.id.interactBottomBar)
        mMessage = interactView?.findViewById(R.id.cmplayer_tips)
        ivPlay = interactView?.findViewById(R.id.cmplayer_iv_play)
        ivPlay?.layoutParams?.height = dp2px(seekBar?.context, 40)
        ivPlay?.layoutParams?.width = dp2px(seekBar?.context, 40)
        tv_video_quality = interactView?.findViewById(R.id.tv_video_quality)
        control_play_speed = interactView?.findViewById(R.id.control_play_speed)
        ivPre = interactView?.findViewById(R.id.iv_pre)
        ivNext = interactView?.findViewById(R.id.iv_next)
        ivPre?.layoutParams?.apply {
            height = dp2px(ivPre?.context, 45)
            width = dp2px(ivPre?.context, 45)
        }
        ivNext?.layoutParams?.apply {
            height = dp2px(ivPre?.context, 45)
            width = dp2px(ivPre?.context, 45)
        }
        lockSeekBarView = interactView?.findViewById(R.id.lock_seek_bar_view)
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. Example: 45 dp at density 2.75 is
     * 123.75 + 0.5 = 124.25, giving 124. With no context the dp value is returned unchanged.
     */
    fun dp2px(context: Context?, dp: Int): Int {
        return if (context != null) {
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        } else {
            dp
        }
    }

    /**
     * 能否拖动主线进度条
     */
    internal fun isInMainProgress(): Boolean {
        // Step videos never use the main progress bar, whatever their node.
        if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true) {
            return false
        }
        // With no time node, the story's own id is looked up in the main-progress segment list.
        if (TextUtils.isEmpty(helper?.currentNodeInfo?.timeNodeId)) {
            return InteractVideoMainProgressUtils.getMainProgressData(helper?.data)?.segmentInfoList?.find {
                it.segmentId == helper?.currentNodeInfo?.storyBean?.id
            } != null
        }
        if (helper?.currentNodeInfo?.timeNode?.type == TimeNodeBean.timeNodeTypeSegment) {
            return InteractVideoMainProgressUtils.getMainProgressData(helper?.data)?.segmentInfoList?.find {
                it.segmentId == helper?.currentNodeInfo?.timeNode?.id
            } != null
        }
        // Walks the story's time nodes in order, remembering the most recent segment node id
        // (starting from the story id). On reaching the current time node it checks whether that
        // enclosing segment is in the main-progress list; if the node is never reached the result
        // is false.
        var sectionId = helper?.currentNodeInfo?.storyBean?.id
        helper?.currentNodeInfo?.storyBean?.timeNodes?.forEach {
            if (it.type == TimeNodeBean.timeNodeTypeSegment) {
                sectionId = it.id
            } else if (it.id == helper?.currentNodeInfo?.timeNode?.id) {
                return InteractVideoMainProgressUtils.getMainProgressData(helper?.data)?.segmentInfoList?.find {
                    it.segmentId == sectionId
                } != null
            }
        }
        return false
    }

    /**
     * 判断进度条是否显示
     */
    internal fun checkProressVisiable(readPause: Boolean): Boolean {
        // Returns true only when the main progress bar applies. localSegment is re-chosen first:
        // with no last step it is the first local segment, otherwise the one whose id equals the
        // step's sectionId, or storyId when sectionId is empty. If nothing matches it becomes
        // null.
        isSliding = false
        val lastStep = helper?.getLastStep()
        // With no last step and an empty or null list, the else branch searches nothing and
        // localSegment becomes null.
        if (lastStep == null && !helper?.mLocalSegmentList.isNullOrEmpty()) {
            localSegment = helper?.mLocalSegmentList?.get(0)
        } else {
            localSegment = helper?.mLocalSegmentList?.find {
                it.segmentId == if (TextUtils.isEmpty(lastStep?.sectionId)) {
                    lastStep?.storyId
                } else {
                    lastStep?.sectionId
                }
            }
        }

        // Three outcomes: main progress hides the sub bar and returns true; a step video hides it
        // and returns false; otherwise the sub bar shows only when the segment allows changing
        // progress and holds no branch interaction.
        if (isInMainProgress()) {
            //主线进度条要展示
            helper?.isShowSubVideoSeekBar = false
            hideProgressView()
            if (isControllerViewVisibleFollowProgressBar){
                ivPlay?.visibility = View.GONE
                ivPre?.visibility = View.GONE
                ivNext?.visibility = View.GONE
                controllerView?.background = null
            }
            return true
        } else if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true) {
            //step短视频要显示
            helper?.isShowSubVideoSeekBar = false
            hideProgressView()
            if (isControllerViewVisibleFollowProgressBar){
                ivPlay?.visibility = View.GONE
                ivPre?.visibility = View.GONE
                ivNext?.visibility = View.GONE
                controllerView?.background = null
            }
            return false
        }
        //允许拖动且不包含分支时显示子进度条
        val subVideoSeekBarVisiable = localSegment?.allowChangeProgress == true
                && isNotContainBranch(localSegment)
        if (subVideoSeekBarVisiable) {
            helper?.isShowSubVideoSeekBar = true
            showProgressView()
            // Filled right after showing so the labels and thumb match the current position at
            // once.
            showProgressData()
            if (isControllerViewVisibleFollowProgressBar){
                ivPlay?.visibility = View.VISIBLE
                controllerView?.background = controllerView?.context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.cmplayer_shape_standard_controller_bottom_bg
                    )
                }
            }

        } else {
            helper?.isShowSubVideoSeekBar = false
            hideProgressView()
            if (isControllerViewVisibleFollowProgressBar){
                ivPlay?.visibility = View.GONE
                ivPre?.visibility = View.GONE
                ivNext?.visibility = View.GONE
                controllerView?.background = null
            }

        }

        return false

    }

    internal fun hideController(force: Boolean= false) {
        // While paused the controller stays visible unless force is set; onVisibilityChanged
        // passes true.
        if (!isVideoPause() || force) {
            isSliding = false
            controllerView?.visibility = View.GONE
            lockSeekBarView?.visibility = View.GONE
            helper?.controlVisibleCallBack?.invoke(false)
            interactView?.hideSpeedDialog()
        }
    }

    /**
     * 设置锁定模式
     * @param locked 锁定模式
     */
    fun setLockedModel(locked: Boolean) {
        // Locking hides the full controller; the lock bar then appears only if the sub seek bar is
        // active. Fade-out restarts either way.
        controllerView?.visibility = if (locked) View.GONE else View.VISIBLE
        lockSeekBarView?.run {
            visibility = if (locked && helper?.isShowSubVideoSeekBar == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        getCurrentVisibleControllWrapper()?.startFadeOut()
    }

    internal fun showController(immediately: Boolean = true) {
        // If the callback is missing, unlocked is assumed.
        val locked = helper?.getLockedModelCallback?.invoke() ?: false
        controllerView?.visibility = if (locked) View.GONE else View.VISIBLE
        lockSeekBarView?.run {
            visibility = if (locked && helper?.isShowSubVideoSeekBar == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        helper?.controlVisibleCallBack?.invoke(true)
    }

    /**
     * 是否不包含分支
     */
    fun isNotContainBranch(segmentNodeInfoBean: SegmentNodeInfoBean?): Boolean {
        // Returns true for a null segment or null interaction list, since find then yields null.
        val interactBranch = segmentNodeInfoBean?.interactList?.find {
            it.interact?.type == TimeNodeBean.interactTypeBranchStory
        }
        return interactBranch == null
    }

    /**
     * 初始化进度显示
     */
    fun showProgressData() {
        // Example: position 25000 on segment 10000–70000 gives 15000 * 1000 / 60000 = 250. A zero
        // duration throws ArithmeticException on the division, which is caught, leaving progress
        // 0.
        val position: Long = interactView?.fetchVisiblePlayer()?.currentPosition ?: 0
        val duration = (localSegment?.endTime ?: 0L) - (localSegment?.startTime ?: 0L)
        val currentPosition = position - (localSegment?.startTime ?: 0L)
        currentTextValue?.text = PlayerUtils.stringForTime(currentPosition)
        totalTextValue?.text = PlayerUtils.stringForTime(duration)
        var pos: Int = 0
        try {
            val pg1: Long = currentPosition * 1000
            pos = (pg1 / duration).toInt()
        } catch (e: Throwable) {
        }

        seekBar?.progress = pos
        lockSeekBarView?.setLockProgress(pos)
    }

    fun hideProgressRightNow() {
        hideProgressView()
    }

    /**
     * 刷新当前时间和进度
     */
    fun repeatTime() {
        // Uses the same formula as showProgressData but turns a zero duration into 1 instead of
        // catching the error.
        val position = interactView?.fetchVisiblePlayer()?.currentPosition ?: 0L
        val currentPosition = position - (localSegment?.startTime ?: 0L)
        var duration = (localSegment?.endTime ?: 0L) - (localSegment?.startTime ?: 0L)
        if (duration == 0L) {
            duration = 1
        }
        // Labels and bar are left unchanged only when the player reports complete and
        // isStayLastFrameWhenComplete is not false.
        if (helper?.isStayLastFrameWhenComplete == false ||
            interactView?.fetchVisiblePlayer(false)?.isInCompleteState() != true
        ) {
            currentTextValue?.text = PlayerUtils.stringForTime(currentPosition)
            val pos = (1000 * currentPosition / duration).toInt()
            seekBar?.progress = pos
            lockSeekBarView?.setLockProgress(pos)

        }
    }

    /**
     * False when no visible player exists.
     */
    fun isVideoPause() = interactView?.fetchVisiblePlayer()?.isPause == true

    /**
     * The opposite of hideProgressView: shows the progress group, colored icons and transparent
     * fills. Colors change only when a context is available.
     */
    fun showProgressView() {
        groupProgress?.visibility = View.VISIBLE
        ivNext?.setImageResource(R.drawable.player_icn_next)
        ivPre?.setImageResource(R.drawable.player_icon_back)
        val context = interactView?.context
        if (context != null) {
            tv_video_quality?.shapeBuilder
                ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.interact_video_transparent))
                ?.into(tv_video_quality)
            control_play_speed?.shapeBuilder
                ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.interact_video_transparent))
                ?.into(control_play_speed)
        }
    }

    fun hideProgressView() {
        groupProgress?.visibility = View.GONE
        ivNext?.setImageResource(R.drawable.player_icn_next_gray)
        ivPre?.setImageResource(R.drawable.player_icon_back_gray)
        val context = interactView?.context
        if (context != null) {
            tv_video_quality?.shapeBuilder
                ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.color_33000000))
                ?.into(tv_video_quality)
            control_play_speed?.shapeBuilder
                ?.setShapeSolidColor(ContextCompat.getColor(context, R.color.color_33000000))
                ?.into(control_play_speed)
        }
    }

    /**
     * Showing restarts progress updates before showing the controller; hiding forces the hide even
     * while paused and also hides the tip.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        super.onVisibilityChanged(isVisible, anim)
        if (isVisible) {
            getCurrentVisibleControllWrapper()?.startProgress()
            showController(true)
        } else {
            hideController(true)
            getCurrentVisibleControllWrapper()?.stopProgress()
            if (mMessage != null && mMessage?.visibility == View.VISIBLE) {
                mMessage?.visibility = View.GONE
            }
        }
    }

    fun startProgress() {
        getCurrentVisibleControllWrapper()?.startProgress()
        getCurrentVisibleControllWrapper()?.startFadeOut()
    }

    fun stopProgress() {
        getCurrentVisibleControllWrapper()?.stopProgress()
    }

    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        // The base receives the raw values, then repeatTime redraws them relative to localSegment.
        repeatTime()
    }

    fun getCurrentVisibleControllWrapper() =
        interactView?.controlWrapper(interactView?.fetchVisiblePlayer())

    override fun onPlayStateChanged(playState: Int) {
        // States other than 3 and 4 that hide call hideController without force, so a paused
        // controller stays up. The state is recorded after handling.
        when (playState) {
            -1, 1, 2, 8 -> {
                hideController()
            }
            0, 5 -> {
                hideController()
            }
            // 3: 播放中
            3 -> {
                interactView?.updatePlayerSpeed()
                interactView?.playButton?.isSelected = true
                lockSeekBarView?.setIsPlay(true)
                val isStepVideo = helper?.currentNodeInfo?.storyBean?.isStepVideo==true
                // The mobile-network tip appears only if the global flag was unset, and the flag
                // is then set so it does not repeat.
                if (isFirstShowController&&!isStepVideo){
                    getCurrentVisibleControllWrapper()?.startProgress()
                    getCurrentVisibleControllWrapper()?.show()
                    interactView?.let {
                        // 4: 移动网络
                        if (PlayerUtils.getNetworkType(it.context) == 4 && !VideoViewManager.instance().playOnMobileNetwork()){
                            mMessage?.setVisibility(View.VISIBLE)
                            VideoViewManager.instance().setPlayOnMobileNetwork(true)
                        }
                    }
                    isFirstShowController = false
                }
                // The float view is restored when play resumes while its presenter reports it
                // shown.
                if(helper?.floatViewPresenter?.isShow() == true){
                    interactView?.recoveryFloatView()
                }
                if(controllerView?.visibility == View.VISIBLE){
                    getCurrentVisibleControllWrapper()?.startProgress()
                    getCurrentVisibleControllWrapper()?.startFadeOut()
                }
                interactView?.startTimer()
            }
            // 4: 暂停
            4 -> {
                interactView?.playButton?.isSelected = false
                lockSeekBarView?.setIsPlay(false)
                if (controllerView?.visibility == View.VISIBLE) {
                    getCurrentVisibleControllWrapper()?.startFadeOut()
                }
                // The timer stops only when the player is really not playing.
                if (interactView?.fetchVisiblePlayer()?.isPlaying == false) {
                    interactView?.stopTimer()
                }
            }
            6, 7 -> {
                mMessage?.visibility = View.GONE
            }
        }
        cmVideoViewPlayerStatus = playState
    }

    /**
     * The timer stops for the slide; onStopSlide restarts it.
     */
    override fun onStartSlide() {
        if (mMessage?.visibility == View.GONE) {
        } else {
            mMessage?.visibility = View.GONE
        }
        interactView?.stopTimer()
    }

    /**
     * Progress uses the position and duration passed in, with a zero duration divided by 1.
     * Example: 30000 of 120000 gives 250. The label shows the raw position, not one relative to
     * the segment.
     */
    override fun onPositionChange(position: Long, bufferedPosition: Long, duration: Long) {
        super.onPositionChange(position, bufferedPosition, duration)
        if (currentTextValue != null) {
            currentTextValue?.text = String.format("%s", PlayerUtils.stringForTime(position))
        }

        seekToProcessByScreenSlide = if (duration == 0L) {
            (position * 1000 / 1).toInt()
        } else {
            (position * 1000 / duration).toInt()
        }
        seekBar?.progress = seekToProcessByScreenSlide
        lockSeekBarView?.setLockProgress(seekToProcessByScreenSlide)
    }

    override fun onStopSlide() {
        // 4: 暂停
        if (cmVideoViewPlayerStatus != 4){
            interactView?.startTimer()
            // Position 0 never seeks, and with no helper the presenter check is not true, so no
            // seek happens.
            if(seekToProcessByScreenSlide>0 && helper?.floatViewPresenter?.isShow() == false){
                performStopSlide(seekToProcessByScreenSlide.toLong())
                seekToProcessByScreenSlide = -1
            }
        }
    }

    /**
     * Stopping and then starting restarts the fade-out countdown from the beginning.
     */
    fun reloadCountDown() {
        getCurrentVisibleControllWrapper()?.stopFadeOut()
        getCurrentVisibleControllWrapper()?.startFadeOut()
    }

}
