/*
 * A bubble popup attached beside an anchor that shows audio playback with a Lottie animation.
 * onCreate styles the bubble and wires the taps, doAfterShow starts the animation and
 * beforeDismiss cancels it. Tapping the container toggles a close button, and tapping that button
 * dismisses the popup and then runs cancelCallback.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context
import android.graphics.Paint
import android.view.View

import androidx.core.content.ContextCompat

import cn.melberix.cv.popup.core.BubbleHorizontalAttachPopupView

import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.databinding.PopImAudioPlayViewBinding
import com.melberix.utils.util.CuScreenUtils

class IMAudioPlayPopup(context: Context, private val cancelCallback: (() -> Unit)?) : BubbleHorizontalAttachPopupView(context) {
    /**
     * Binds popupImplView lazily, because the popup's own layout exists only once it has been
     * created.
     */
    private val binding by lazy { PopImAudioPlayViewBinding.bind(popupImplView) }

    override fun onCreate() {
        super.onCreate()
        setBubbleBgColor(ContextCompat.getColor(context, R.color.color_4E4E78))
            .setBubbleRadius(CuScreenUtils.dp2px(6F))
            .setBubbleShadowSize(0)
            .setBubbleShadowColor(0)
            .setArrowRadius(CuScreenUtils.dp2px(2F))
            .setArrowWidth(CuScreenUtils.dp2px(10F))
            .setArrowHeight(CuScreenUtils.dp2px(6F))
            .setLayerType(View.LAYER_TYPE_SOFTWARE, Paint(Paint.ANTI_ALIAS_FLAG))
        // Dismisses first and then calls the optional cancelCallback, which may be null.
        binding.ivClose.click {
            dismiss()
            cancelCallback?.invoke()
        }
        // A hidden close button is shown and set to hide again after 2000 ms. Tapping while it is
        // visible cancels that pending hide and hides it at once.
        binding.llContainer.click {
            val isCancelBtnVisible = binding.ivClose.visibility == View.VISIBLE
            if (!isCancelBtnVisible) {
                handler.postDelayed(goneCloseBtnRunnable, 2000)
            } else {
                handler.removeCallbacks(goneCloseBtnRunnable)
            }
            binding.ivClose.visibility = if (!isCancelBtnVisible) View.VISIBLE else View.GONE
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        binding.lottiePlayAudio.playAnimation()
    }

    /**
     * Used with postDelayed and removeCallbacks, so both calls must pass this same instance for
     * cancellation to work.
     */
    private val goneCloseBtnRunnable = Runnable {
        binding.ivClose.visibility = View.GONE
    }

    /**
     * The animation is cancelled before the base dismiss logic runs.
     */
    override fun beforeDismiss() {
        binding.lottiePlayAudio.cancelAnimation()
        super.beforeDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_im_audio_play_view
    }
}
