/*
 * Shows a one-time guide that highlights a target view behind a dimmed mask, then places a
 * NextStepGuideView tip and an arrow image in the overlay and plays the submit guide audio. As a
 * low-priority PopupComponent, its show call builds the guide, writes the NEW_USER_GUIDE_COMMENT
 * flag to CuKV and displays the guide over the target's activity. Dismissing removes both added
 * views, stops the audio and calls the listener from setOnDismissListener, which has to be set
 * before show to receive the callback.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.melberix.core.CuKV
import cn.melberix.cv.popup.enums.PopupPriority
import cn.melberix.cv.popup.interfaces.PopupComponent

import com.binioter.guideview.GuideBuilder
import com.melberix.live.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice

class SubmitComponent(
    val context: Context,
    private val targetView: View,
    private val overlay: ViewGroup,
    private val audioPlayer: AudioPlayer,
) : PopupComponent {

    private var dismissListener: (() -> Unit)? = null

    @Suppress("DEPRECATION")
    override fun show() {
        // It is declared before the guide so that the visibility listener can capture it, and it
        // is assigned after createGuide because its button callback needs the guide that was
        // created.
        var guideView: NextStepGuideView? = null
        val imageView = ImageView(context)
        val guide = GuideBuilder()
            .setTargetView(targetView)
            .setAlpha(0x7f)
            .setHighTargetCorner(targetView.height / 2)
            .setAutoDismiss(true)
            .setHighTargetPadding(0)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onDismiss() {
                    overlay.removeView(guideView)
                    overlay.removeView(imageView)
                    audioPlayer.stop()
                    dismissListener?.invoke()
                }

                override fun onShown() {
                    guideView?.let {
                        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        lp.gravity = Gravity.BOTTOM or Gravity.END
                        lp.marginEnd = if (isPadDevice()) CuScreenUtils.dp2px(180f) else dimen(R.dimen.dp_180)

                        // On phones the margin is dp_49 minus half of 67/343 of a 375dp width, and
                        // integer division truncates each step: if dp2px gives 1125, then 1125 /
                        // 343 = 3, times 67 is 201, halved is 100, so the margin is dp_49 minus
                        // 100.
                        lp.bottomMargin = if (isPadDevice()) CuScreenUtils.dp2px(35f) else dimen(R.dimen.dp_49) - (dp2px(context, 375f) / 343 * 67 / 2)
                        val imgLp = FrameLayout.LayoutParams(
                            if (isPadDevice()) CuScreenUtils.dp2px(180f) else dimen(R.dimen.dp_180),
                            if (isPadDevice()) CuScreenUtils.dp2px(68f) else dimen(R.dimen.dp_68)
                        )
                        imgLp.gravity = Gravity.BOTTOM or Gravity.END
                        imgLp.bottomMargin = if (isPadDevice()) CuScreenUtils.dp2px(32f) else dimen(R.dimen.dp_15)
                        imageView.setImageResource(R.drawable.icon_guide_submit_arrow)
                        overlay.addView(it, lp)
                        overlay.addView(imageView, imgLp)
                    }
                    audioPlayer.play(GUIDE_AUDIO_SUBMIT)
                }
            })
            .createGuide()
        guideView = NextStepGuideView(context).also {
            it.setData(
                tip = "点击这里，可以查看拍摄好的照片，提交作品哦～",
                btnText = "知道了",
                clickCallback = {
                    guide.dismiss()
                }
            )
        }
        // With no activity the guide cannot be shown, so the dismissal is reported at once and
        // nothing is written to CuKV.
        val activity = CuActivityUtils.getActivityByContext(context)
        if (activity != null) {
            // The flag write and the show are deferred to the target view's message queue.
            targetView.post {
                CuKV.get()
                    .putBoolean("NEW_USER_GUIDE_COMMENT", true)
                guide.show(activity)
            }
        } else {
            dismissListener?.invoke()
        }
    }

    override fun priority(): PopupPriority = PopupPriority.LOW

    /**
     * This does nothing, because the guide closes through guide.dismiss() in the tip button
     * callback.
     */
    override fun dismiss() = Unit
    override fun setOnDismissListener(onDismissListener: () -> Unit) {
        this.dismissListener = onDismissListener
    }
}
