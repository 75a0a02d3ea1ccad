/*
 * A draggable floating panel for a voice call. It starts hidden, shows the teacher's avatar and
 * name, the call duration and a reconnecting hint, and passes close and end-call taps to an
 * outside listener. Callers drive it through show, hide and the update methods of IVCTalkingFunc,
 * plus setters for screen sharing, per-user volume, audio state and border color. Switching
 * screen-share mode swaps the visible group, then waits for a layout pass while the panel is
 * visible to pull any drag offset back inside the parent.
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
import com.melberix.callmodule.databinding.VcViewVoiceTalkingDetailBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.interfaces.IVCTalkingFunc
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView
import com.melberix.callmodule.utils.secondsToDuration
import com.melberix.utils.util.click
import com.melberix.utils.util.gone
import com.melberix.utils.util.load
import com.melberix.utils.util.visible

/**
 * 语音通话界面
 */
class VCVoiceTalkingDetailView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CvDraggableConstraintLayout(
    context,
    attributeSet,
    defStyleAttr,
), IVCTalkingFunc {

    /**
     * Assigned once in init; every later access goes through safe calls.
     */
    private var binding: VcViewVoiceTalkingDetailBinding? = null

    private var isPad = false

    private var isScreenShare = false

    init {
        visibility = GONE
        // Inflated into this view itself, so the layout's views become children of the draggable
        // container.
        binding = VcViewVoiceTalkingDetailBinding.inflate(LayoutInflater.from(context), this)
        binding?.let {
            it.vcIvClose.click {
                onViewClickListener?.onCloseClick()
            }
            it.ivBtnReject.click {
                onViewClickListener?.onEndCallClick()
            }
        }
        // 阻止穿透点击到其他控件
        this.click { }
    }

    /**
     * While this is null, close and end-call taps do nothing.
     */
    internal var onViewClickListener: OnViewClickListener? = null

    interface OnViewClickListener {
        fun onEndCallClick()

        fun onCloseClick()
    }

    /**
     * With resetPosition false, the panel reappears wherever the user last dragged it.
     */
    override fun show(resetPosition: Boolean) {
        visibility = VISIBLE
        if (resetPosition) {
            // 恢复初始位置
            resetInitPosition()
        }
    }

    override fun hide() {
        visibility = GONE
    }

    override fun updateUserInfo(
        teacherInfo: VCUserInfo?,
        studentInfo: VCUserInfo?,
    ) {
        // The header avatar and name come only from teacherInfo. studentInfo feeds only the
        // student tile. Null info falls back to the default drawables and an empty name.
        binding?.apply {
            ivUserAvatar.load(
                teacherInfo?.avatar,
                R.drawable.vc_default_avatar_teacher,
                R.drawable.vc_default_avatar_teacher,
                true,
            )
            tvUserName.text = teacherInfo?.name ?: ""
            // 更新老师信息
            vcViewTeacherVoice?.let {
                it.setAvatar(
                    teacherInfo?.avatar,
                    R.drawable.vc_default_avatar_teacher,
                )
            }
            // 更新学生信息
            vcViewStudentVoice?.setAvatar(
                studentInfo?.avatar,
                R.drawable.vc_default_avatar_student,
            )
            // Each user-info update forces both tiles back to avatar display.
            vcViewStudentVoice?.updateShowType(type = VCUserVideoView.ShowType.AVATAR)
            vcViewTeacherVoice?.updateShowType(type = VCUserVideoView.ShowType.AVATAR)
        }
    }

    override fun updateCallDuration(duration: Long) {
        // The duration arrives in milliseconds and is cut to whole seconds before formatting. For
        // example, 65400 becomes 65.
        binding?.tvCallStatusPrimary?.text = secondsToDuration(duration / 1000)
    }

    override fun updateReconnecting(reconnecting: Boolean) {
        binding?.apply {
            if (reconnecting) {
                tvCallStatusSecondary.visible()
                tvCallStatusSecondary.text =
                    context.getString(R.string.vc_video_talking_tips_reconnecting)
            } else {
                // The line is set to gone, so it takes no space when not reconnecting.
                tvCallStatusSecondary.gone()
            }
        }
    }

    fun updateIsScreenShare(isScreenShare: Boolean) {
        this.isScreenShare = isScreenShare
        handleScreenShareState()
    }

    /**
     * 处理屏幕共享状态变更
     */
    fun handleScreenShareState() {
        // Screen sharing and the voice tiles are mutually exclusive: one group is shown and the
        // other hidden.
        if (isScreenShare) {
            binding?.groupScreenShareView?.visible()
            binding?.clVoice?.gone()
        } else {
            binding?.groupScreenShareView?.gone()
            binding?.clVoice?.visible()
        }
        // 监听wrap_content布局完全显示后再执行修正
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (visibility == View.VISIBLE) {
                    binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // 视图布局刷新后，修正一下边界，防止拖动后拿到的View边界不对
                    clampViewToBounds()
                }
            }
        })
    }

    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad
    }

    /**
     * 更新本地用户音量
     */
    fun updateLocalUserVoiceVolume(volumeLevel: Int) {
        binding?.apply {
            this.vcViewStudentVoice?.updateVolume(volumeLevel)
        }
    }

    /**
     * 更新远程用户音量
     */
    fun updateRemoteUserVoiceVolume(volumeLevel: Int) {
        binding?.apply {
            this.vcViewTeacherVoice?.updateVolume(volumeLevel)
        }
    }

    /**
     * 本地用户是否开启音频
     */
    fun isLocalUserOpenAudio(isOpenAudio: Boolean) {
        binding?.apply {
            this.vcViewStudentVoice?.isOpenAudio(isOpenAudio)
        }
    }

    /**
     * 远程用户是否开启音频
     */
    fun isRemoteUserOpenAudio(isOpenAudio: Boolean) {
        binding?.apply {
            this.vcViewTeacherVoice?.isOpenAudio(isOpenAudio)
        }
    }

    /**
     * 更新背景色
     */
    fun updateBgColor(color: Int) {
        // The color argument is a color resource id resolved through ContextCompat. Only the
        // stroke color of flVoiceBg's shape changes.
        binding?.apply {
            flVoiceBg?.shapeBuilder?.setShapeStrokeColor(ContextCompat.getColor(context, color))?.into(binding?.flVoiceBg)
        }
    }

    /**
     * 修正一下边界，防止拖动后拿到的View边界不对
     */
    private fun clampViewToBounds() {
        // The work is posted so it reads this view's and the parent's final bounds after layout.
        post {
            val parent = parent as? ViewGroup ?: return@post
            val parentWidth = parent.width
            val parentHeight = parent.height

            // Clamping is skipped while the parent has not been measured yet.
            if (parentWidth > 0 && parentHeight > 0) {
                // These bounds keep the view inside the parent. For example, with parent width
                // 1000, left 700 and right 900, the range is -700..100, so a translationX of 250
                // becomes 100.
                val minX = -left.toFloat()
                val maxX = (parentWidth - right).toFloat()
                val minY = -top.toFloat()
                val maxY = (parentHeight - bottom).toFloat()

                // If the view is wider than the parent, min exceeds max and coerceIn would throw,
                // so the translation is kept.
                val clampedX = if (minX <= maxX) {
                    translationX.coerceIn(minX, maxX)
                } else {
                    translationX
                }
                val clampedY = if (minY <= maxY) {
                    translationY.coerceIn(minY, maxY)
                } else {
                    translationY
                }

                translationX = clampedX
                translationY = clampedY
            }
        }
    }
}
