/*
 * Full-screen guide that plays an animation and closes itself after 5 seconds through a delayed
 * runnable on the view handler. Right padding comes from paddingSize. On dismissal the pending
 * runnable is removed and the shared audio player is stopped.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context

import cn.melberix.cv.popup.impl.FullScreenPopupView

import com.melberix.lunar.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.databinding.PopKnPlayerRotateGuideViewBinding

/**
 * @Description:    播放器旋转引导弹窗，5 秒后自动关闭
 */
@SuppressLint("ViewConstructor")
class KNPlayerRotateGuidePopView(
    context: Context,
    val paddingSize:Int
) : FullScreenPopupView(context) {
    private val binding: PopKnPlayerRotateGuideViewBinding by lazy {
        PopKnPlayerRotateGuideViewBinding.bind(popupImplView)
    }

    /**
     * Kept in a field so that onDismiss can remove this exact runnable.
     */
    private val dismissRun = Runnable {
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        binding.lavLottieAnim.playAnimation()
        binding.clParent.setPadding(0,0,paddingSize,0)
        handler.postDelayed(dismissRun,5000)
    }

    override fun onDismiss() {
        // Removes the delayed dismiss in case the popup was closed early.
        handler.removeCallbacks(dismissRun)
        SingleAudioPlayer.player.stop()
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_kn_player_rotate_guide_view
    }
}
