/*
 * Call tile built as a ConstraintLayout that inflates one binding holding a video container, an
 * avatar image, a tips mask with text, and an audio volume indicator, then styles them from the
 * vc_UserVideoView attributes. Callers hand in the live video View through addRealVideoView and
 * switch between video and avatar with updateShowType. They drive the tips overlay and the volume
 * indicator through the remaining methods. Every method reaches the children through the nullable
 * binding, which init assigns before anything else runs.
 */
package com.melberix.callmodule.ui.widgets.videouser

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.callmodule.R
import com.melberix.callmodule.databinding.VcViewUserVideoBinding
import com.melberix.callmodule.utils.setCornerRadius
import com.melberix.utils.util.gone
import com.melberix.utils.util.load
import com.melberix.utils.util.setCorner
import com.melberix.utils.util.visible

class VCUserVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holder for the inflated children; every method below reaches them through safe calls on it.
     */
    private var binding: VcViewUserVideoBinding? = null

    init {
        // Inflating with this view as root attaches the layout's children directly to this
        // ConstraintLayout, and it has to come first because the attribute steps below write into
        // those children.
        binding = VcViewUserVideoBinding.inflate(LayoutInflater.from(context), this)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.vc_UserVideoView,
            0,
            0
        ).let { typedArray ->
            //设置背景色
            val bgColor = typedArray.getColor(
                R.styleable.vc_UserVideoView_vc_background, Color.BLACK
            )
            setBackgroundColor(bgColor)

            val radius = typedArray.getDimensionPixelSize(
                R.styleable.vc_UserVideoView_vc_radius, 0
            )
            // The radius defaults to 0 pixels when vc_radius is absent and is handed to setCorner
            // as a float.
            setCorner(radius.toFloat())

            //设置头像align_width 和 align_height
            val alignWidth = typedArray.getDimensionPixelSize(
                R.styleable.vc_UserVideoView_vc_avatar_width, 0
            )
            val alignHeight = typedArray.getDimensionPixelSize(
                R.styleable.vc_UserVideoView_vc_avatar_height, 0
            )
            val alignRadius = typedArray.getDimensionPixelSize(
                R.styleable.vc_UserVideoView_vc_avatar_radius, 0
            )
            // Width and height fall back to 0 when the attributes are absent, and the params are
            // modified and then reassigned so the new size is applied.
            binding?.ivAvatar?.layoutParams = (binding?.ivAvatar?.layoutParams as LayoutParams).apply {
                width = alignWidth
                height = alignHeight
            }
            binding?.ivAvatar?.setCornerRadius(alignRadius.toFloat())

            //设置气泡提示的样式
            binding?.viewTipsMask?.setBackgroundColor(
                typedArray.getColor(
                    R.styleable.vc_UserVideoView_vc_tips_mask_color, Color.TRANSPARENT
                )
            )
            binding?.tvTips?.apply {
                text = typedArray.getString(R.styleable.vc_UserVideoView_vc_tips_text) ?: ""
                setTextColor(
                    typedArray.getColor(
                        R.styleable.vc_UserVideoView_vc_tips_text_color, Color.WHITE
                    )
                )
                // The size is read as whole pixels and applied with COMPLEX_UNIT_PX, so the
                // fallback of 16 means 16 raw pixels, not 16 sp; a 16sp attribute on a density-3
                // screen arrives here as 48.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimensionPixelSize(
                        R.styleable.vc_UserVideoView_vc_tips_text_size, 16
                    ).toFloat()
                )
            }

            // Releases the TypedArray; nothing reads from it after this point.
            typedArray.recycle()
        }


        //初始状态默认显示视频
        binding?.let {
            // Starts in the video state with the overlay hidden, even though the tips text and
            // colours were already applied above.
            updateShowType(ShowType.VIDEO)
            it.viewTipsMask.gone()
            it.tvTips.gone()
        }
    }

    /**
     * Passes the view to VCVideoContainer, which replaces whatever it showed before; null just
     * empties it.
     */
    fun addRealVideoView(videoView:View?) {
        binding?.containerVideo?.addVideoView(videoView)
    }

    fun removeRealVideoView() {
        binding?.containerVideo?.removeVideoView()
    }

    /**
     * Each branch shows one of the video container and the avatar and hides the other, so the two
     * never appear together.
     */
    fun updateShowType(type: ShowType) {
        binding?.let {
            when (type) {
                ShowType.VIDEO -> {
                    it.containerVideo.visible()
                    it.ivAvatar.gone()
                }
                ShowType.AVATAR -> {
                    it.containerVideo.gone()
                    it.ivAvatar.visible()
                }
                else -> {

                }
            }
        }
    }

    fun setAvatar(url: String?, @DrawableRes placeHolder: Int) {
        binding?.let {
            // placeHolder is passed to load for both of its drawable arguments.
            it.ivAvatar.load(url, placeHolder, placeHolder)
        }
    }

    /**
     * Shows the mask and the text together and overwrites any text that came from vc_tips_text;
     * hideTips only hides them again and leaves the last text in place.
     */
    fun showTips(tips: String) {
        binding?.let {
            it.viewTipsMask.visible()
            it.tvTips.visible()
            it.tvTips.text = tips
        }
    }

    fun hideTips() {
        binding?.let {
            it.viewTipsMask.gone()
            it.tvTips.gone()
        }
    }

    fun updateVolume(volume: Int) {
        binding?.vcAudioVolume?.updateVolume(volume)
    }

    fun isOpenAudio(isOpen:Boolean){
        binding?.vcAudioVolume?.isOpenAudio(isOpen)
    }

    /**
     * Anchors the volume indicator to the parent's top or bottom edge, clearing the opposite edge
     * so that only one vertical constraint applies. The params are reassigned at the end so the
     * change takes effect.
     */
    fun updateAudioVolumeViewPosition(position: VolumePosition){
        val layoutParams = binding?.vcAudioVolume?.layoutParams as? LayoutParams
        when (position){
            VolumePosition.TOP -> {
                layoutParams?.apply {
                    topToTop = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.UNSET
                }
            }
            VolumePosition.BOTTOM ->{
                layoutParams?.apply {
                    topToTop = LayoutParams.UNSET
                    bottomToBottom = LayoutParams.PARENT_ID
                }
            }
            else -> {

            }
        }
        binding?.vcAudioVolume?.layoutParams = layoutParams
    }

    /**
     * Selects which of the video container and the avatar updateShowType makes visible.
     */
    enum class ShowType {
        VIDEO,
        AVATAR
    }
}
