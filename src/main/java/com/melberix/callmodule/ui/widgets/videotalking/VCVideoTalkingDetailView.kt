/*
 * Shows a draggable in-call panel with a teacher and a student video tile, the teacher's name, the
 * call duration and an action bar that hides itself after three seconds. Callers drive it through
 * the IVCTalkingFunc overrides and the update setters. show makes the panel visible and schedules
 * a one-time fit of the tiles, and hide cancels the pending auto-hide and detaches the real video
 * views. Switching screen share changes corners and margins and resets the tile sizes, then after
 * the next layout pass keeps the panel inside its parent and refits the tiles. The fitted size for
 * normal mode is cached in originWidth and originHeight and reused.
 */
package com.melberix.callmodule.ui.widgets.videotalking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import cn.melberix.ui.common.drag.CvDraggableConstraintLayout
import com.melberix.callmodule.databinding.VcViewVideoTalkingDetailBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.interfaces.IVCTalkingFunc
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView
import com.melberix.callmodule.utils.secondsToDuration
import com.melberix.utils.util.click
import com.melberix.utils.util.dimen
import com.melberix.utils.util.gone
import com.melberix.utils.util.invisible
import com.melberix.utils.util.setCorner
import com.melberix.utils.util.visible

/**
 * <p>功能：通话中模块</p>
 */
class VCVideoTalkingDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CvDraggableConstraintLayout(context, attrs, defStyleAttr), IVCTalkingFunc {

    /**
     * Set once in init; every access uses safe calls, so all methods do nothing if it is null.
     */
    private var binding: VcViewVideoTalkingDetailBinding? = null
    /**
     * The auto-hide currently pending; its run method compares itself with this field, so only the
     * most recently scheduled runnable can hide the bar.
     */
    private var hideActionsRunnable: Runnable? = null
    /**
     * Becomes true only when adjustVideoLayout gets past its measurement checks, and is reset when
     * the screen share mode actually changes, so the tiles are fitted again for the new mode.
     */
    private var hadAdjustVideoLayout = false
    private var isScreenShare = false
    private var isPad = false
    /**
     * Cached tile size for normal mode only; a value of 0 means nothing is cached yet, so
     * adjustVideoLayout measures and computes instead.
     */
    private var originWidth = 0
    private var originHeight = 0

    var onViewClickListener: OnViewClickListener? = null

    init {
        // 初始化View
        visibility = View.GONE
        // Passing this as the root attaches the inflated views directly to the panel, which starts
        // GONE until show is called.
        binding = VcViewVideoTalkingDetailBinding.inflate(LayoutInflater.from(context), this)

        // 初始化一些监听
        initListeners()
    }

    fun setActionsClickListener(
        listener: VCVideoTalkingActionsView.OnActionClickListener?
    ) {
        binding?.vcViewActions?.onActionClickListener = listener
    }

    /**
     * region # VCTalking 交互方法
     */
    override fun show(reset: Boolean) {
        // Calls the drag base class's resetInitPosition before the panel becomes visible.
        if (reset) {
            resetInitPosition()
        }
        visibility = View.VISIBLE
        showActions()

        if (!hadAdjustVideoLayout) {
            // Posting waits until the panel has been laid out, so heights are measured; the flag
            // is checked again inside because the global layout listener may already have done the
            // fit.
            post {
                if (!hadAdjustVideoLayout) adjustVideoLayout()
            }
        }
    }

    fun resetActions() {
        binding?.vcViewActions?.setToInitStatus()
    }

    fun updateTeacherVideo(realVideoView: View?) {
        binding?.vcViewTeacherVideo?.addRealVideoView(realVideoView)
    }

    fun updateStudentVideo(realVideoView: View?) {
        binding?.vcViewStudentVideo?.addRealVideoView(realVideoView)
    }

    override fun hide() {
        // Cancelling the auto-hide stops a stale runnable from running on a hidden panel; both
        // real video views are detached.
        visibility = View.GONE
        stopHideActionsRunnable()
        binding?.vcViewTeacherVideo?.removeRealVideoView()
        binding?.vcViewStudentVideo?.removeRealVideoView()
    }

    override fun updateUserInfo(teacherInfo: VCUserInfo?, studentInfo: VCUserInfo?) {
        binding?.apply {
            vcViewTeacherVideo.setAvatar(
                teacherInfo?.avatar,
                com.melberix.callmodule.R.drawable.vc_default_avatar_teacher
            )
            // A null teacherInfo leaves the name empty; no student name is shown in this view.
            vcTvTeacherName.text = teacherInfo?.name ?: ""

            vcViewStudentVideo.setAvatar(
                studentInfo?.avatar,
                com.melberix.callmodule.R.drawable.vc_default_avatar_student
            )
        }
    }

    override fun updateCallDuration(duration: Long) {
        // The duration is in milliseconds and is cut down to whole seconds by integer division,
        // e.g. 65999 becomes 65.
        binding?.vcTvCallDuration?.text = secondsToDuration(duration / 1000)
    }

    fun updateTeacherShowType(showType: VCUserVideoView.ShowType) {
        binding?.vcViewTeacherVideo?.updateShowType(showType)
    }

    fun updateStudentShowType(showType: VCUserVideoView.ShowType) {
        binding?.vcViewStudentVideo?.updateShowType(showType)
    }

    fun updateLocalCameraStatus(open: Boolean) {
        // The local user is always the student tile, so the camera state picks VIDEO or AVATAR
        // there and is also mirrored on the action bar.
        if (open) {
            updateStudentShowType(VCUserVideoView.ShowType.VIDEO)
        } else {
            updateStudentShowType(VCUserVideoView.ShowType.AVATAR)
        }

        binding?.vcViewActions?.updateLocalCameraStatus(open)
    }

    override fun updateReconnecting(reconnecting: Boolean) {
        binding?.apply {
            if (reconnecting) {
                // The name uses invisible, so it keeps its space, while the duration is removed
                // from the layout.
                vcTvTeacherName.invisible()
                vcTvCallDuration.gone()
                vcTvCallReconnecting.visible()
            } else {
                vcTvTeacherName.visible()
                vcTvCallDuration.visible()
                vcTvCallReconnecting.gone()
            }
        }
    }

    fun updateIsScreenShare(isScreenShare: Boolean) {
        // Only a real change clears the fit flag, but handleScreenShareState runs on every call.
        if (isScreenShare != this.isScreenShare) {
            hadAdjustVideoLayout = false
        }
        this.isScreenShare = isScreenShare
        handleScreenShareState()
    }

    /**
     * Local volume goes to the student tile and remote volume to the teacher tile.
     */
    fun updateLocalUserVoiceVolume(volume: Int) {
        binding?.vcViewStudentVideo?.updateVolume(volume)
    }

    fun updateRemoteUserVoiceVolume(volume: Int) {
        binding?.vcViewTeacherVideo?.updateVolume(volume)
    }

    /**
     * endregion
     */
    fun isLocalUserOpenAudio(open: Boolean) {
        // Updates both the student tile's audio state and the action bar's microphone button.
        binding?.vcViewStudentVideo?.isOpenAudio(open)
        binding?.vcViewActions?.updateLocalMicrophoneStatus(open)
    }

    fun isRemoteUserOpenAudio(open: Boolean) {
        binding?.vcViewTeacherVideo?.isOpenAudio(open)
    }

    // 初始化一些监听
    private fun initListeners() {
        // One-shot listener: layout passes while the panel is not visible are ignored, so the
        // first fit happens on the first layout after show, and then it removes itself.
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (visibility != VISIBLE) return
                    binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    adjustVideoLayout()
                }
            }
        )

        // 点击显示或隐藏
        binding?.vcViewClickToDisplay?.let {
            // Registered through the drag base class so this child can be both dragged and
            // clicked; each click toggles the action bar and then notifies onScreenShareClick.
            this.setChildCanDragAndClick(it, object : CvDraggableConstraintLayout.DragChildClickListener {
                override fun onDragChildClick(childView: View) {
                    switchActionsDisplay()
                    onViewClickListener?.onScreenShareClick()
                }
            })
        }

        // 关闭
        binding?.vcIvClose?.click {
            onViewClickListener?.onCloseClick()
        }

        // 触摸操作栏时暂停自动隐藏
        binding?.vcViewActions?.onActionTouchListener = object :
            VCVideoTalkingActionsView.OnActionTouchListener {
            // Touching the bar pauses the auto-hide, and releasing or cancelling starts a new full
            // three-second delay.
            override fun onTouchDown() {
                stopHideActionsRunnable()
            }

            override fun onTouchUp() {
                startHideActionsRunnable()
            }

            override fun onTouchCancel() {
                startHideActionsRunnable()
            }
        }

        // 消费点击事件，不做处理
        this.click { }

        // Evaluated once at init, using the visibility of vcViewClickToDisplay at that moment.
        if (canActionsHide()) {
            binding?.vcViewActions?.click {

            }
        }
    }

    // 调整老师和学生显示视频
    private fun adjustVideoLayout() {
        val binding = this.binding ?: return
        // Returns without setting the flag while nothing is measured, so a later show or layout
        // pass tries again.
        if (height <= 0 || binding.vcViewStudentVideo.height <= 0) return

        hadAdjustVideoLayout = true

        // 处理有缓存的宽度高度
        if (!isScreenShare && originHeight > 0 && originWidth > 0) {
            binding.apply {
                vcViewTeacherVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = originWidth
                    height = originHeight
                }
                vcViewStudentVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = originWidth
                    height = originHeight
                }
            }
            return
        }

        // 计算底部剩余间距
        val bottomCrashGap =
            height - binding.vcViewStudentVideo.bottom
        val bottomMargin = if (isScreenShare) {
            if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_6)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_6)
        } else {
            context.dimen(com.melberix.callmodule.R.dimen.vc_video_talking_detail_video_margin_bottom_min)
        }
        // A negative result means the gap is smaller than the minimum bottom margin.
        val overflowHeight = bottomCrashGap - bottomMargin

        if (overflowHeight >= 0) {
            // 底部边距在合理范围内，无需调整，后续再进来走缓存逻辑即可
            if (!isScreenShare) {
                originWidth = binding.vcViewStudentVideo.width
                originHeight = binding.vcViewStudentVideo.height
            }
            return
        }

        // 底部边距超出合理范围，需要缩小两个视频框大小
        // 每个纠正 overflowHeight / 2
        val correctedVideoHeight = binding.vcViewStudentVideo.height + overflowHeight / 2
        val correctedVideoWidth = correctedVideoHeight * 16 / 9

        //  重新适配视频框大小
        binding.apply {
            vcViewTeacherVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = correctedVideoWidth
                height = correctedVideoHeight
            }
            vcViewStudentVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = correctedVideoWidth
                height = correctedVideoHeight
            }
        }

        // 缓存宽度高度
        if (!isScreenShare) {
            originWidth = correctedVideoWidth
            originHeight = correctedVideoHeight
        }
    }

    // 显示动作
    private fun showActions() {
        // In screen share the bar stays gone and no auto-hide is scheduled.
        if (isScreenShare) {
            binding?.vcViewActions?.gone()
        } else {
            binding?.vcViewActions?.visible()
            startHideActionsRunnable()
        }
    }

    // 设置隐藏动作
    private fun startHideActionsRunnable() {
        // Cancels any earlier runnable first, so only one can be pending; nothing is scheduled
        // when canActionsHide is false.
        stopHideActionsRunnable()
        if (canActionsHide()) {
            hideActionsRunnable = object : Runnable {
                override fun run() {
                    // A runnable that has been stopped or replaced finds the field changed and
                    // does nothing.
                    if (hideActionsRunnable != this) return
                    hideActionsRunnable = null
                    binding?.vcViewActions?.gone()
                }
            }.also { postDelayed(it, 3 * 1000L) }
        }
    }

    // 停止隐藏动作
    private fun stopHideActionsRunnable() {
        hideActionsRunnable?.let { removeCallbacks(it) }
        hideActionsRunnable = null
    }

    // 展现/隐藏 动作
    private fun switchActionsDisplay() {
        // True when the bar is GONE, and then it is shown; a bar that is INVISIBLE matches neither
        // branch and is left as it is.
        val needHide = binding?.vcViewActions?.visibility == View.GONE
        if (needHide) {
            showActions()
        } else if (binding?.vcViewActions?.visibility == View.VISIBLE) {
            stopHideActionsRunnable()
            binding?.vcViewActions?.gone()
        }
    }

    // 是否可以隐藏动作（内容布局是否可点击）
    private fun canActionsHide(): Boolean {
        // The double negation reduces to vcViewClickToDisplay being VISIBLE; a null binding gives
        // false.
        return !(binding?.vcViewClickToDisplay?.visibility != View.VISIBLE)
    }

    /**
     * Applies the styling for the current isScreenShare and isPad values; updateIsScreenShare
     * calls it on every update.
     */
    fun handleScreenShareState() {
        if (isScreenShare) {
            binding?.clVideoTitle?.gone()
            binding?.vcViewActions?.gone()

            // isPad only takes effect here and in adjustVideoLayout, so setIsPad must be called
            // before this to matter.
            val bgRadius = if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_15)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_12)

            // Rebuilds the background shape with the new corner radius.
            binding?.flVideoBg?.shapeBuilder
                ?.setShapeCornersRadius(bgRadius.toFloat())
                ?.into(binding?.flVideoBg)

            val cornerRadius = if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_12)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_9)

            binding?.vcViewTeacherVideo?.setCorner(cornerRadius.toFloat())
            binding?.vcViewStudentVideo?.setCorner(cornerRadius.toFloat())

            val padding = if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_6)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_6)

            val verMargin = if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_6)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_6)

            // The teacher tile gets only side margins; the student tile also gets the top margin
            // that separates it from the teacher tile.
            binding?.vcViewTeacherVideo?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = padding
                marginEnd = padding
            }

            binding?.vcViewStudentVideo?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = padding
                marginEnd = padding
                topMargin = verMargin
            }

        } else {
            binding?.clVideoTitle?.visible()

            // Returning to normal mode shows the bar again and restarts its auto-hide.
            showActions()

            binding?.flVideoBg?.shapeBuilder
                ?.setShapeCornersRadius(context.dimen(com.melberix.callmodule.R.dimen.vc_call_detail_radius).toFloat())
                ?.into(binding?.flVideoBg)

            val cornerRadius = if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_15)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_12)

            binding?.vcViewTeacherVideo?.setCorner(cornerRadius.toFloat())
            binding?.vcViewStudentVideo?.setCorner(cornerRadius.toFloat())

            val padding = if (isPad) context.dimen(com.melberix.callmodule.R.dimen.pad_dp_10)
            else context.dimen(com.melberix.callmodule.R.dimen.dp_10)

            binding?.vcViewTeacherVideo?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = padding
                marginEnd = padding
            }
            binding?.vcViewStudentVideo?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = padding
                marginEnd = padding
                topMargin =
                    context.dimen(com.melberix.callmodule.R.dimen.vc_video_talking_detail_student_margin_top)
            }
        }

        // 1. 重置宽高为 MATCH_CONSTRAINT，让约束布局接管视频框尺寸
        resetVideoToMatchConstraint()

        // 2. 等待布局更新后执行边界钳制
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (visibility != VISIBLE) return
                    binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // Clamping runs first; in normal mode with a cache, adjustVideoLayout then
                    // restores the cached tile size.
                    clampViewToBounds()
                    adjustVideoLayout()
                }
            }
        )
    }

    fun setIsPad(isPad: Boolean) {
        // Only stores the flag; nothing is applied again until the next handleScreenShareState or
        // fit.
        this.isPad = isPad
    }

    fun updateBgColor(color: Int) {
        // color is a color resource id, resolved with ContextCompat.getColor and applied as the
        // stroke color.
        binding?.flVideoBg?.shapeBuilder
            ?.setShapeStrokeColor(ContextCompat.getColor(context, color))
            ?.into(binding?.flVideoBg)
    }

    /**
     * 把自己钳制在父容器边界内
     */
    private fun clampViewToBounds() {
        // Posting lets left, right, top and bottom reflect the finished layout. Example: a parent
        // width of 1000 with left 100 and right 400 allows translationX from -100 to 600, so 700
        // is cut to 600.
        post {
            val parentView = parent as? ViewGroup ?: return@post
            val pw = parentView.width
            val ph = parentView.height
            if (pw <= 0 || ph <= 0) return@post

            val minX = -left.toFloat()
            val maxX = (pw - right).toFloat()
            val minY = -top.toFloat()
            val maxY = (ph - bottom).toFloat()

            // Skipped when the panel is larger than its parent on that axis, because coerceIn
            // throws an exception when the minimum is greater than the maximum.
            if (minX <= maxX) translationX = translationX.coerceIn(minX, maxX)
            if (minY <= maxY) translationY = translationY.coerceIn(minY, maxY)
        }
    }

    /**
     * 重置视频框约束，让宽高由 ConstraintLayout 接管
     */
    private fun resetVideoToMatchConstraint() {
        val binding = this.binding ?: return
        binding.vcViewTeacherVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = 0
            height = 0
        }
        binding.vcViewStudentVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = 0
            height = 0
        }
    }

    /**
     * Implemented by the owner to handle close taps and taps on the click-to-display area.
     */
    interface OnViewClickListener {
        // 点击关闭
        fun onCloseClick()

        // 点击组件
        fun onScreenShareClick()
    }
}
