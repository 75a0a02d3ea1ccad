/*
 * Runs a draggable floating bubble that shows the teacher's video, or a compact alternative bubble
 * during screen share, and reports taps through OnViewClickListener. It starts hidden. show makes
 * it visible, and hide hides it and detaches the real video view. updateIsScreenShare stores the
 * flag and swaps which children are visible. It then waits for a layout pass while the bubble is
 * visible and clamps the bubble's translation so it stays inside its parent. Volume, audio state,
 * user info and reconnect tips are passed on to the child views.
 */
package com.melberix.callmodule.ui.widgets.videotalking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import cn.melberix.ui.common.drag.CvDraggableConstraintLayout
import com.melberix.callmodule.R
import com.melberix.callmodule.databinding.VcViewVideoTalkingBubbleBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.interfaces.IVCTalkingFunc
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView
import com.melberix.utils.util.click
import com.melberix.utils.util.gone
import com.melberix.utils.util.visible

class VCVideoTalkingBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CvDraggableConstraintLayout(context, attrs, defStyleAttr), IVCTalkingFunc {
    interface OnViewClickListener {
        fun onExpandClick()
        fun onScreenShareClick()
    }

    /**
     * Only handleScreenShareState reads this flag, so calling that method again re-applies the
     * last value given to updateIsScreenShare.
     */
    private var isScreenShare: Boolean = false

    var onViewClickListener: OnViewClickListener? = null
    //Binding
    private var binding: VcViewVideoTalkingBubbleBinding? = null

    init {
        this.visibility = View.GONE
        // The layout is inflated with this view as the parent, so the binding's root children live
        // directly inside the draggable layout.
        binding = VcViewVideoTalkingBubbleBinding.inflate(LayoutInflater.from(context), this)
        binding?.apply {
            vcIvExpand.click {
                onViewClickListener?.onExpandClick()
            }
            vcIvNewExpand.click {
                onViewClickListener?.onExpandClick()
            }
            // 屏幕共享 新样式
            setChildCanDragAndClick(clVideoTalkNewBubble, object : DragChildClickListener {
                // Taps on the new-style bubble report onScreenShareClick, while both expand icons
                // report onExpandClick.
                override fun onDragChildClick(view: View) {
                    onViewClickListener?.onScreenShareClick()
                }
            })
        }
    }
    // 课中Logic控制==============================================================================
    override fun show(isShow: Boolean) {
        // show(false) still makes the bubble visible but skips resetInitPosition, so a dragged
        // position is kept.
        if (isShow) {
            resetInitPosition()
        }
        visibility = View.VISIBLE
    }

    fun updateTeacherVideo(teacherView: View?) {
        binding?.vcViewTeacherVideo?.addRealVideoView(teacherView)
    }

    override fun hide() {
        // The real video view is removed here, so after showing again, updateTeacherVideo must be
        // called to restore the video.
        this.visibility = View.GONE
        // 释放老师View
        binding?.vcViewTeacherVideo?.removeRealVideoView()
    }

    /**
     * The call duration is ignored by this bubble.
     */
    override fun updateCallDuration(duration: Long) {
        // 不处理
    }

    override fun updateReconnecting(isReconnecting: Boolean) {
        binding?.apply {
            if (isReconnecting) {
                vcViewTeacherVideo.showTips(context.getString(R.string.vc_video_talking_tips_reconnecting))
            } else {
                vcViewTeacherVideo.hideTips()
            }
        }
    }

    // Binding更新==============================================================================
    fun updateIsScreenShare(isScreenShare: Boolean) {
        this.isScreenShare = isScreenShare
        handleScreenShareState()
    }

    fun handleScreenShareState() {
        if (this.isScreenShare) {
            // In screen-share mode the teacher video and old expand icon are hidden and only the
            // new bubble shows; the else branch is the exact reverse.
            binding?.vcViewTeacherVideo?.gone()
            binding?.vcIvExpand?.gone()
            binding?.clVideoTalkNewBubble?.visible()
        } else {
            binding?.vcViewTeacherVideo?.visible()
            binding?.vcIvExpand?.visible()
            binding?.clVideoTalkNewBubble?.gone()
        }
        // 在 View 布局完成后“夹”一次，避免越界
        binding?.root
            ?.viewTreeObserver
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered while the bubble is hidden and clamps on the
                    // first layout pass after it becomes visible. Each call adds a fresh listener.
                    if (visibility != View.VISIBLE) return
                    binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    clampViewToBounds()
                }
            })
    }

    override fun updateUserInfo(userInfo: VCUserInfo?, micUserInfo: VCUserInfo?) {
        // 用户信息更新回调
        binding?.apply {
            tvTeacherName.text = userInfo?.name
            vcViewTeacherVideo.setAvatar(userInfo?.avatar, R.drawable.vc_default_avatar_teacher)
        }
    }

    fun updateTeacherShowType(showType: VCUserVideoView.ShowType) {
        binding?.vcViewTeacherVideo?.updateShowType(showType)
    }

    fun updateVolume(volume: Int) {
        binding?.vcViewTeacherVideo?.updateVolume(volume)
        // Volume and audio state go to both the teacher video view and the separate volume bubble.
        binding?.vcAudioVolumeBubble?.updateVolume(volume)
    }

    fun isOpenAudio(isOpen: Boolean) {
        binding?.vcViewTeacherVideo?.isOpenAudio(isOpen)
        binding?.vcAudioVolumeBubble?.isOpenAudio(isOpen)
    }

    fun updateBgColor(@ColorRes color: Int) {
        // The colour resource id is resolved to a colour int and applied only as the new bubble's
        // stroke colour.
        binding?.clVideoTalkNewBubble?.shapeBuilder
            ?.setShapeStrokeColor(ContextCompat.getColor(context, color))
            ?.into(binding?.clVideoTalkNewBubble)
    }

    /**
     * 将当前视图强制限制在父容器的可视范围内
     *
     * 功能说明：
     * - 自动检测当前视图是否超出父容器边界
     * - 将视图重新“夹”回可视区域，避免拖动或布局变化后越界
     * - 使用 post 保证在布局完成后执行，避免测量阶段获取到 0 宽高
     *
     * 注意：
     * - 仅调整平移位置（translation），不修改布局参数（如 margin、constraint）
     * - 若父容器不是 ViewGroup 或宽高无效，则不执行任何操作
     */
    private fun clampViewToBounds() {
        post {
            // 获取当前视图的父容器
            val parent = parent as? ViewGroup ?: return@post

            // 获取父容器的有效宽高（布局完成后）
            val pw = parent.width
            val ph = parent.height

            // 如果父容器尚未完成布局或宽高为 0，直接返回
            if (pw <= 0 || ph <= 0) return@post

            // 计算允许的最小和最大平移值
            // left/right/top/bottom 为当前视图相对于父容器的偏移
            val minX = -left.toFloat()          // 允许的最小 x 平移值
            // Example: with parent width 1000, left 800 and right 1000, minX is -800 and maxX is
            // 0, so a translationX of 50 becomes 0.
            val maxX = (pw - right).toFloat()   // 允许的最大 x 平移值
            val minY = -top.toFloat()           // 允许的最小 y 平移值
            val maxY = (ph - bottom).toFloat()  // 允许的最大 y 平移值

            // 若取值范围有效，则对当前 translation 进行“夹紧”处理
            if (minX <= maxX) {
                translationX = translationX.coerceIn(minX, maxX)
            }
            if (minY <= maxY) {
                translationY = translationY.coerceIn(minY, maxY)
            }
        }
    }
}
