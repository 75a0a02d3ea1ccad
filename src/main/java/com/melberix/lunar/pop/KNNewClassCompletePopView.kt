/*
 * Full-screen popup shown when a class step is finished. On creation it sets the button label and
 * message, plays a Lottie animation and a completion sound, and starts a countdown that runs the
 * next step by itself. A tap on next step cancels the countdown and takes the same path, while "do
 * later" only closes the popup. Dismissal releases the sound helper and cancels the timer.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer

import cn.melberix.cv.popup.impl.FullScreenPopupView

import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.databinding.PopKnNewClassCompleteViewBinding
import com.melberix.lunar.util.IMPlayTipsSoundHelper
import com.melberix.lunar.util.SettingConfigHelper

/**
 * @Description:    课堂已完成弹窗
 */
@SuppressLint("ViewConstructor")
class KNNewClassCompletePopView(
    context: Context,
    private val needSubmitWork: Boolean = false,
    private val isFromHomework: Boolean, //作品还是非作品
    private val isEncouragePopup: Boolean = false, //鼓励弹窗
    private val countdownSeconds:Int = 3,
    private val nextStepCallback: (() -> Unit)? = null
) : FullScreenPopupView(context) {

    private val playTipsSoundHelper: IMPlayTipsSoundHelper by lazy {
        IMPlayTipsSoundHelper()
    }

    private val binding: PopKnNewClassCompleteViewBinding by lazy {
        PopKnNewClassCompleteViewBinding.bind(popupImplView)
    }

    private val countdownTimer: CountDownTimer by lazy {
        // The total is countdownSeconds converted to milliseconds, with one tick per second.
        object : CountDownTimer(countdownSeconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adds the seconds left to the label, rounded up by the +1. With 3 seconds, the
                // first tick at about 2999 ms gives 2 + 1 = 3, so the label reads "下一步 3s".
                binding.stvNextStep?.text = getNextText() + " " + (millisUntilFinished / 1000 + 1) + "s"
            }

            override fun onFinish() {
                // When the countdown runs out, the popup closes and the callback runs without any
                // tap.
                execNextStep()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Shows the plain label until the first tick adds the seconds.
        binding.stvNextStep.text = getNextText()
        binding.tvContent.text = "运行正确，太棒啦！ \n继续下一步的学习吧～"
        // Encouragement popups replace the success text with a work-finished message.
        if (isEncouragePopup) {
            binding.tvContent.text = "作品已经完成啦～"
        } else {
            binding.tvContent.text = "运行正确，太棒啦！ \n继续下一步的学习吧～"
        }
        // Younger-age users see no message text at all.
        if (SettingConfigHelper.isYoungerAgeUser()) binding.tvContent.gone()
        binding.stvNextStep?.click {
            // The timer is cancelled first so that onFinish cannot run the callback a second time.
            countdownTimer.cancel()
            execNextStep()
        }
        binding.stvDoLater.click {
            // Only closes the popup; onDismiss cancels the timer, so nextStepCallback is not
            // invoked on this path.
            dismiss()
        }
        binding.lavLottieAnim.playAnimation()
        playTipsSoundHelper.playTipSound(R.raw.complete)
        countdownTimer.start()
    }

    fun getNextText(): String {
        // The homework flow labels the button "submit work"; every other flow labels it "next
        // step".
        return if (isFromHomework) "提交作品" else "下一步"
    }

    /**
     * 关闭弹窗并回调下一步
     */
    fun execNextStep(){
        // The popup is dismissed before the callback runs.
        dismiss()
        nextStepCallback?.invoke()
    }

    override fun onDismiss() {
        // Frees the sound helper and stops a countdown that may still be pending.
        playTipsSoundHelper.release()
        countdownTimer.cancel()
        super.onDismiss()
    }

    override fun onDetachedFromWindow() {
        // Also releases the sound helper when the view leaves the window.
        playTipsSoundHelper.release()
        super.onDetachedFromWindow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_kn_new_class_complete_view
    }
}
