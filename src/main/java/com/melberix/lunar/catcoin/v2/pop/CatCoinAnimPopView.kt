/*
 * Full-screen popup that shows a "+N" coin count with a Lottie animation and a sound, then closes
 * itself. onCreate binds the views and lifts the animation container, lifting it further when a
 * tip message is present. It then fades the texts in and, 1850 ms later, fades them out. The end
 * of the fade-out runs dismissCallback and then dismisses the popup. A null coin count dismisses
 * at once, with no animation or sound. The layout choice uses ScreenUtils.isPad, while the offsets
 * use isPadDevice.
 */
package com.melberix.lunar.catcoin.v2.pop

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import androidx.core.view.isVisible

import cn.melberix.cv.popup.impl.FullScreenPopupView

import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice

class CatCoinAnimPopView(
    context: Context,
    private val rewardTypeName: String?,
    private val coinNum: Int?,
    private val tipMessage: String?,
    val dismissCallback: (() -> Unit)?
) : FullScreenPopupView(context) {




    /**
     * Picks the layout with ScreenUtils.isPad, a separate check from the isPadDevice calls used
     * for offsets in handlePosition.
     */
    override fun getImplLayoutId(): Int {
        return if (ScreenUtils.isPad(context)) R.layout.pop_cat_coin_anim_view_pad
        else R.layout.pop_cat_coin_anim_view
    }

    private var tvRewardType: TextView? = null
    private var tvCoinNum: TextView? = null
    private var lavLottieAnim: LottieAnimationView? = null

    override fun onCreate() {
        super.onCreate()
        initView()
        // initView has already run here, so view lookups and the container offset happen even when
        // a missing coin count closes the popup straight away.
        if (coinNum == null) {
            dismiss()
            return
        }
        // The reward-type label is hidden, yet it still receives both alpha animations below.
        tvRewardType?.isVisible = false
        tvCoinNum?.text = "+$coinNum"
        tvRewardType?.startAnimation(appearAnimation)
        tvCoinNum?.startAnimation(appearAnimation)
        lavLottieAnim?.playAnimation()
        // Each text starts its 200 ms fade-out 1850 ms after creation, so the popup closes about
        // 2050 ms in.
        tvRewardType?.postDelayed({
            tvRewardType?.startAnimation(dismissAnimation)
        }, 1850L)
        tvCoinNum?.postDelayed({
            tvCoinNum?.startAnimation(dismissAnimation)
        }, 1850L)
        // The continuous_binning view and tv_offer_name are shown only for a non-empty tip.
        // Otherwise continuous_binning is hidden and tv_offer_name is left as the layout has it.
        if (!tipMessage.isNullOrEmpty()) {
            findViewById<View>(R.id.continuous_binning).isVisible = true
            findViewById<TextView>(R.id.tv_offer_name).apply {
                isVisible = true
                text = tipMessage
            }
        } else {
            findViewById<View>(R.id.continuous_binning).isVisible = false
        }
        playCoinAudio()
    }

    fun initView() {
        tvRewardType = findViewById(R.id.tv_reward_type_name)
        tvCoinNum = findViewById(R.id.tv_coin_num)
        lavLottieAnim = findViewById(R.id.lav_lottie_anim)
        handlePosition()
    }

    /**
     * Sets translationY to minus dp_30 (pad_dp_76 on pads) minus an extra dp_20 (pad_dp_16) when a
     * tip exists. For example, a phone with a tip gets -(dp_30 + dp_20), and a phone without one
     * gets -dp_30.
     */
    fun handlePosition() {
        findViewById<View>(R.id.fl_lottie_container)?.apply {
            val offset = if (tipMessage.isNullOrEmpty()) 0f
            else if (isPadDevice()) dimen(com.melberix.live.R.dimen.pad_dp_16).toFloat()
            else dimen(com.melberix.live.R.dimen.dp_20).toFloat()
            translationY = -(if (isPadDevice()) dimen(com.melberix.live.R.dimen.pad_dp_76)
            else dimen(com.melberix.live.R.dimen.dp_30)).toFloat() - offset
        }
    }

    /**
     * Leaves any sound already playing on the shared SingleAudioPlayer untouched instead of
     * starting the coin sound.
     */
    fun playCoinAudio() {
        if (SingleAudioPlayer.player.isPlaying()) return
        SingleAudioPlayer.player.startPlay(R.raw.v2_cat_coin_sound)
    }

    /**
     * Runs a 200 ms fade from transparent to opaque, and fillAfter keeps the views opaque once it
     * ends.
     */
    private val appearAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 200
            fillAfter = true
        }
    }

    private val dismissAnimation by lazy {
        AlphaAnimation(1f, 0f).apply {
            duration = 200
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // dismissCallback runs before dismiss, so the caller reacts while the popup is
                // still attached.
                override fun onAnimationEnd(animation: Animation?) {
                    dismissCallback?.invoke()
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }
}
