/*
 * Implements a floating voice-call bubble that the user can drag. It starts hidden and shows the
 * teacher's name and avatar, the call duration, a reconnecting state and the audio volume. It
 * switches between a normal content card and a screen-share layout, and taps on either layout are
 * passed to the caller's OnViewClickListener. Each layout switch registers a one-time global
 * layout listener that clamps the bubble's translation inside its parent, so a resized bubble
 * cannot end up partly off screen.
 */
package com.melberix.callmodule.ui.widgets.voicetalking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import cn.melberix.ui.common.drag.CvDraggableConstraintLayout
import com.melberix.callmodule.R
import com.melberix.callmodule.databinding.VcViewVoiceTalkingBubbleBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.interfaces.IVCTalkingFunc
import com.melberix.callmodule.utils.secondsToDuration
import com.melberix.utils.util.click
import com.melberix.utils.util.gone
import com.melberix.utils.util.load
import com.melberix.utils.util.visible

/**
 * @description 语音聊天小气泡view
 */
class VCVoiceTalkingBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CvDraggableConstraintLayout(context, attrs, defStyleAttr), IVCTalkingFunc {

    private var binding: VcViewVoiceTalkingBubbleBinding? = null
    private var isScreenShare = false // 是否屏幕共享

    var onViewClickListener: OnViewClickListener? = null

    init {
        // Starts hidden. Only show() makes the bubble visible, and the clamping logic below waits
        // for that visible state.
        visibility = GONE // 默认不可见
        binding = VcViewVoiceTalkingBubbleBinding.inflate(LayoutInflater.from(context), this)
        binding?.cvContent?.let {
            // The content card is registered through the parent's drag-aware child hook instead of
            // click {}, so a tap on the card reports onExpandClick.
            setChildCanDragAndClick(it, object :
                CvDraggableConstraintLayout.DragChildClickListener {
                override fun onDragChildClick(view: View) {
                    onViewClickListener?.onExpandClick()
                }
            })
        }
        binding?.vcIvNewExpand?.click { // 展开
            onViewClickListener?.onExpandClick()
        }
        binding?.clVoiceTalkNewBubble?.let {
            setChildCanDragAndClick(it, object :
                CvDraggableConstraintLayout.DragChildClickListener {
                override fun onDragChildClick(view: View) {
                    // 点击屏幕共享view
                    onViewClickListener?.onScreenShareClick()
                }
            })
        }
    }

    override fun show(setInitLocation: Boolean) {
        visibility = VISIBLE
        // Passing false keeps whatever position the user last dragged the bubble to.
        if (setInitLocation) { // 只有重置时置回初始位置
            resetInitPosition()
        }
    }

    override fun hide() {
        visibility = GONE
    }

    /**
     * The same drawable is used as both the placeholder and the error image, so a failed avatar
     * load looks the same as one that is still loading.
     */
    override fun updateUserInfo(teacherUserInfo: VCUserInfo?, myUserInfo: VCUserInfo?) {
        binding?.apply {
            tvTeacherName.text = teacherUserInfo?.name // 老师名字
            // 老师头像
            ivUserAvatar.load(
                uri = teacherUserInfo?.avatar,
                placeholderId = R.drawable.vc_default_avatar_teacher,
                errorId = R.drawable.vc_default_avatar_teacher,
                isCircleCrop = true
            )
        }
    }

    /**
     * The duration arrives in milliseconds and is truncated to whole seconds before formatting,
     * for example 65500 becomes 65.
     */
    override fun updateCallDuration(duration: Long) {
        // 通话时长
        binding?.tvTimeText?.text = secondsToDuration(duration / 1000L)
    }

    override fun updateReconnecting(isReconnecting: Boolean) {
        binding?.apply {
            // Reconnecting changes the text, its color and the icon together. False restores all
            // three to the normal talking state.
            if (isReconnecting) {
                tvContentText.setTextColor(ContextCompat.getColor(context, R.color.vc_color_FF5B57))
                tvContentText.setText(R.string.vc_talking_tips_reconnecting)
                ivIcon.setImageResource(R.drawable.vc_ic_voicecall_bubble_ing_red)
            } else {
                tvContentText.setTextColor(ContextCompat.getColor(context, R.color.vc_color_1C1E20))
                tvContentText.setText(R.string.vc_talking_tips_talking)
                ivIcon.setImageResource(R.drawable.vc_ic_voicecall_bubble_ing)
            }
        }
    }

    fun updateIsScreenShare(isScreenShare: Boolean) {
        // The mode is stored so that handleScreenShareState can be called again later and reapply
        // the last mode.
        this.isScreenShare = isScreenShare
        handleScreenShareState()
    }

    // 处理屏幕共享状态
    fun handleScreenShareState() {
        // 处理view显示
        if (isScreenShare) {
            // Exactly one of the two layouts is visible at a time. This changes the bubble's size,
            // which is why it is clamped afterwards.
            binding?.cvContent?.gone()
            binding?.clVoiceTalkNewBubble?.visible()
        } else {
            binding?.cvContent?.visible()
            binding?.clVoiceTalkNewBubble?.gone()
        }

        // 等待view资源加载完成 检查是否超出边界
        binding?.apply {
            // A new listener is added on every call. It removes itself only on a layout pass where
            // the bubble is visible, so while the bubble is hidden it stays registered and keeps
            // firing.
            root.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (this@VCVoiceTalkingBubbleView.visibility == VISIBLE) {
                        binding?.let {
                            it.root.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                        clampViewToBounds()
                    }
                }
            })
        }
    }

    /**
     * 更新音量
     */
    fun updateVolume(volume: Int) {
        binding?.vcAudioVolume?.updateVolume(volume)
    }

    /**
     * 开启音频/关闭音频
     */
    fun isOpenAudio(isOpen: Boolean) {
        binding?.vcAudioVolume?.isOpenAudio(isOpen)
    }

    /**
     * 更新背景边框颜色
     */
    fun updateBgColor(colorId: Int) {
        // colorId must be a color resource id. It is resolved here and applied as the stroke of
        // the screen-share layout's shape.
        binding?.clVoiceTalkNewBubble?.apply {
            // 设置屏幕共享的边框颜色
            this.getShapeBuilder()?.setShapeStrokeColor(
                ContextCompat.getColor(
                    context,
                    colorId
                )
            )
                ?.into(binding?.clVoiceTalkNewBubble)
        }
    }

    // 将view的平移限制在父布局范围内
    private fun clampViewToBounds() {
        // Posting defers the clamp until after the pending layout, so the parent's size and this
        // view's left, top, right and bottom are current.
        post {
            val parent = parent as? ViewGroup ?: return@post
            val parentWidth = parent.width // 父视图的宽度
            val parentHeight = parent.height // 父视图的高度
            // The parent has not been measured yet, so there are no bounds to clamp against.
            if (parentWidth <= 0 || parentHeight <= 0) return@post

            // 计算限制范围
            val minTransX = -left.toFloat()
            // For example, with a parent width of 1080, left of 900 and right of 1000,
            // translationX may range from -900 to 80, so a value of 200 becomes 80.
            val maxTransX = (parentWidth - right).toFloat()
            val minTransY = -top.toFloat()
            val maxTransY = (parentHeight - bottom).toFloat()

            // 仅当父视图能容纳子视图时才应用TranslationX约束
            if (minTransX <= maxTransX) {
                translationX = translationX.coerceIn(minTransX, maxTransX)
            }
            // 仅当父视图能容纳子视图时才应用TranslationY约束
            if (minTransY <= maxTransY) {
                translationY = translationY.coerceIn(minTransY, maxTransY)
            }
        }
    }

    /**
     * 页面点击事件
     */
    interface OnViewClickListener {
        fun onExpandClick() // 展开点击事件
        fun onScreenShareClick() // 屏幕共享点击事件
    }
}
