/*
 * Drives the overlay of an interactive video player: it switches a lock button and one of two
 * buffering indicators as player and play states change, and turns horizontal swipes into seeks
 * inside the current segment. The helper passed to setInteractHelper supplies the segment list,
 * float-view state, step-video flag and lock callback, and updateCurrentSegment must run after it
 * so that slide seeking and isVideoAllowProgress see the right segment. isShowLoading records
 * whether loading was shown, so stopSlide can restore what startSlide hid. isNewStyle decides
 * which indicator is used.
 */
package com.melberix.interact_video.lunar

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import cn.melberix.mediaplayer.R
import cn.melberix.mediaplayer.core.controller.GestureVideoController
import cn.melberix.mediaplayer.core.controller.IGestureComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils
import cn.melberix.mediaplayer.view.CMBufferLoadingView
import cn.melberix.mediaplayer.view.CMBufferLoadingWithSpeedView

import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 互动视频的标准播放控制器
 *
 * @param context 上下文
 * @param attrs 参数
 *
 * @see InteractVideoViewHelper
 */
class InteractStdVideoController(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val isNewStyle: Boolean = false
) : GestureVideoController(context, attrs, defStyleAttr), View.OnClickListener {

    /** 显示loading */
    fun showLoadingProgress() {
        // Only a view that is GONE is made visible, so an INVISIBLE indicator stays as it is; this
        // path does not set isShowLoading, so stopSlide will not restore it.
        if (isNewStyle) {
            mLoadingProgressWithSpeed?.takeIf { it.visibility == View.GONE }?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            mLoadingProgress?.takeIf { it.visibility == View.GONE }?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    /** 是否正在显示loading */
    private var isShowLoading = false

    /** 为true时不展示loading */
    var controlNotShowLoadingStatus = false

    /**
     * These views stay null until initView binds them from the controller layout.
     */
    var mLockButton: ImageView? = null
    var mLoadingProgress: CMBufferLoadingView? = null
    var mLoadingProgressWithSpeed: CMBufferLoadingWithSpeedView? = null

    override fun getLayoutId(): Int {
        return R.layout.cmplayer_layout_standard_controller
    }

    override fun initView() {
        super.initView()
        // The lock button is the only view this class registers as a click source.
        mLockButton = findViewById(R.id.cmplayer_lock)
        mLockButton?.setOnClickListener(this)
        mLoadingProgress = findViewById(R.id.cmplayer_loading)
        mLoadingProgressWithSpeed = findViewById(R.id.cmplayer_loading_with_speed)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Clicks on any other view are still reported to the tracking helper below.
        if (v.id == R.id.cmplayer_lock) {
            mControlWrapper.toggleLockState()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The selected state carries the locked look of the button, and a toast confirms each change.
     */
    override fun onLockStateChanged(isLocked: Boolean) {
        if (isLocked) {
            mLockButton?.isSelected = true
            Toast.makeText(context, R.string.dkplayer_locked, Toast.LENGTH_SHORT).show()
        } else {
            mLockButton?.isSelected = false
            Toast.makeText(context, R.string.dkplayer_unlocked, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only in full screen does the lock button follow the controller's visibility; when shown, it
     * animates only if it was GONE, while hiding always sets GONE and animates.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
        if (mControlWrapper.isFullScreen) {
            if (isVisible) {
                if (mLockButton!!.visibility == GONE) {
                    mLockButton!!.visibility = VISIBLE
                    mLockButton!!.startAnimation(anim)
                }
            } else {
                mLockButton!!.visibility = GONE
                mLockButton!!.startAnimation(anim)
            }
        }
    }

    /**
     * The base handler runs first. State 10 resets the controller to fill its parent and hides the
     * lock button; state 11 shows the lock button only while the controls are showing.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            10 -> {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                mLockButton!!.visibility = GONE
            }
            11 -> {
                if (isShowing) {
                    mLockButton!!.visibility = VISIBLE
                } else {
                    mLockButton!!.visibility = GONE
                }
            }
        }
        // With a cutout, landscape pads both sides by 24dp plus the cutout height, e.g. 72px +
        // 80px = 152px at density 3; portrait and reverse landscape use 24dp only, and other
        // orientations keep their margins.
        if (mActivity != null && hasCutout()) {
            val orientation = mActivity!!.requestedOrientation
            val dp24 = PlayerUtils.dp2px(context, 24f)
            val cutoutHeight = getCutoutHeight()
            when (orientation) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> (mLockButton!!.layoutParams as LayoutParams).setMargins(
                    dp24 + cutoutHeight,
                    0,
                    dp24 + cutoutHeight,
                    0
                )
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> (mLockButton!!.layoutParams as LayoutParams).setMargins(
                    dp24,
                    0,
                    dp24,
                    0
                )
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> (mLockButton!!.layoutParams as LayoutParams).setMargins(
                    dp24,
                    0,
                    dp24,
                    0
                )
            }
        }
    }

    /**
     * States 1 and 6 show loading only when a helper exists and reports its float view hidden, the
     * node is not a step video, and loading is not suppressed; a null helper fails the check
     * because null == false is false.
     */
    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            0 -> {
                mLockButton!!.isSelected = false
                mLoadingProgress!!.visibility = GONE
                mLoadingProgressWithSpeed?.visibility = GONE
                isShowLoading = false
            }
            1 -> {
                // step视频不展示loading
                val isStepVideo = helper?.currentNodeInfo?.storyBean?.isStepVideo == true
                // 只有在无浮层显示时才展示
                if (helper?.floatViewPresenter?.isShow() == false
                    && !isStepVideo && !controlNotShowLoadingStatus
                ) {
                    if (isNewStyle) {
                        mLoadingProgressWithSpeed?.visibility = VISIBLE
                    } else {
                        mLoadingProgress?.visibility = VISIBLE
                    }
                    isShowLoading = true
                }
            }
            6 -> {
                // step视频不展示loading
                val isStepVideo = helper?.currentNodeInfo?.storyBean?.isStepVideo == true
                // 只有在无浮层显示时才展示
                if (helper?.floatViewPresenter?.isShow() == false
                    && !isStepVideo && !controlNotShowLoadingStatus
                ) {
                    if (isNewStyle) {
                        mLoadingProgressWithSpeed?.visibility = VISIBLE
                    } else {
                        mLoadingProgress?.visibility = VISIBLE
                    }
                    isShowLoading = true
                }
            }
            -1, 2, 3, 4, 7 -> {
                mLoadingProgress!!.visibility = GONE
                mLoadingProgressWithSpeed?.visibility = GONE
                isShowLoading = false
                controlNotShowLoadingStatus = false
            }
            // State 5 also hides the lock button and clears its selection.
            5 -> {
                mLoadingProgress!!.visibility = GONE
                mLoadingProgressWithSpeed?.visibility = GONE
                mLockButton!!.visibility = GONE
                mLockButton!!.isSelected = false
                isShowLoading = false
                controlNotShowLoadingStatus = false
            }
        }
    }

    /**
     * While locked, Back only reveals the controls and shows a tip, and the event is consumed.
     */
    override fun onBackPressed(): Boolean {
        if (isLocked()) {
            show()
            Toast.makeText(context, R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show()
            return true
        }
        return if (mControlWrapper.isFullScreen) {
            stopFullScreen()
        } else super.onBackPressed()
    }

    private var currentSegment: SegmentNodeInfoBean? = null
    private var helper: InteractVideoViewHelper? = null

    /**
     * deltaX is negated before scaling. Segments shorter than 180000 ms move half the segment per
     * full-width swipe, longer ones a fifth. Example: width 1000, segment 120000 ms, offset 30000,
     * deltaX -500 gives 500*120000/2000 + 30000 = 60000.
     */
    override fun slideToChangePosition(deltaX: Float) {
        val deltaXFloat = -deltaX
        val width = measuredWidth
        val currentPosition = mControlWrapper.getCurrentPosition()
        val originPosition = currentPosition - (currentSegment?.startTime ?: 0L)
        val segmentDuration = (currentSegment?.endTime
            ?: 0L) - (currentSegment?.startTime ?: 0L)
        var position =
            if (segmentDuration < 3 * 60 * 1000) (deltaXFloat * segmentDuration / (2 * width) + originPosition).toLong() else (deltaXFloat * segmentDuration / (5 * width) + originPosition).toLong()
        // The result is clamped to 0..segmentDuration; with no current segment the duration is 0,
        // so position and mSeekPosition both end up 0.
        if (position > (segmentDuration)) position =
            segmentDuration
        if (position < 0) position =
            0

        // 通知手势组件进度变化
        for ((component) in mControlComponents) {
            if (component is IGestureComponent) {
                component.onPositionChange(position, originPosition, (segmentDuration))
            }
        }
        // The segment start is added back, so mSeekPosition is an absolute player position.
        mSeekPosition = position + (currentSegment?.startTime ?: 0L)
    }

    override fun startSlide() {
        // Loading is hidden while sliding; isShowLoading is left alone so stopSlide can restore
        // it.
        mLoadingProgress!!.visibility = GONE
        mLoadingProgressWithSpeed?.visibility = GONE
        super.startSlide()
    }

    override fun stopSlide() {
        super.stopSlide()
        if (isShowLoading) {
            if (isNewStyle) {
                mLoadingProgressWithSpeed?.visibility = VISIBLE
            } else {
                mLoadingProgress?.visibility = VISIBLE
            }
        }
    }

    fun setInteractHelper(helper: InteractVideoViewHelper?) {
        this.helper = helper
    }

    /** 更新当前片段信息 */
    fun updateCurrentSegment() {
        // The node id is sectionId when it is non-empty and storyId otherwise; the first segment
        // whose segmentId equals it is chosen, or null if there is no helper or no match.
        val node = helper?.getLastStep()
        currentSegment = helper?.mLocalSegmentList?.find { segment ->
            val nodeId = if (node?.sectionId.isNullOrEmpty()) {
                node?.storyId
            } else {
                node?.sectionId
            }
            segment.segmentId == nodeId
        }
    }

    /**
     * With no helper, or no float presenter, seeking is refused.
     */
    override fun isCanPerformSeek(): Boolean {
        // 仅在无浮层显示时可以发起seek
        return helper?.floatViewPresenter?.isShow() == false
    }

    override fun hasCutout(): Boolean {
        // A missing helper or callback defaults to true, which leaves the decision to the base
        // cutout check.
        return super.hasCutout() && (helper?.callback?.needHandleNotch() ?: true)
    }

    override fun isVideoAllowProgress(): Boolean {
        // Progress changes are refused until a segment has been found.
        return currentSegment?.allowChangeProgress ?: false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Every scroll event is consumed here without calling the base handler.
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // step视频或锁定模式下不响应双击
        if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true) return false
        // A null lock callback counts as unlocked, so the base double-tap handling runs.
        return if (helper?.getLockedModelCallback?.invoke() == true) {
            false
        } else {
            super.onDoubleTap(e)
        }
    }
}
