/*
 * Shows a transparent highlight guide over the target view, and while it is visible adds a hint
 * view beside the take-picture button and plays a guide audio clip. show() builds the guide,
 * creates the hint view, then shows the guide on the host activity. The guide's onDismiss and a
 * 3.5-second timer both end in dismiss(), which removes the hint view, notifies the listener and
 * stops audio. The dismiss listener must be set before show() to catch the case where no activity
 * is found.
 */
package com.melberix.lunar.view

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.cv.popup.interfaces.PopupComponent

import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.utils.util.CuActivityUtils

class NonNewUserGuideComponent(
    val parent: ConstraintLayout,
    private val targetView: View,
    private val audioPlayer: AudioPlayer
) : PopupComponent {
    /**
     * Built anew on each show(); the delayed task reads it with !!, so it must be non-null by
     * then.
     */
    private var guide: Guide? = null
    private var guideView: PhotoWorkNonNewUserGuideView? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * The parent check makes removal and the listener call happen at most once per showing,
     * although both the guide callback and the timer call this; audio is stopped on every call.
     */
    override fun dismiss() {
        val view = guideView
        if (view?.parent != null) {
            parent.removeView(view)
            dismissListener?.invoke()
        }
        audioPlayer.stop()
    }

    override fun setOnDismissListener(onDismissListener: () -> Unit) {
        dismissListener = onDismissListener
    }

    override fun show() {
        guide = GuideBuilder().setTargetView(targetView)
            .setAlpha(0)
            .setAutoDismiss(true)
            .setOutsideTouchable(true)
            .setHighTargetPadding(0)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                    guideView?.apply {
                        val container = this@NonNewUserGuideComponent.parent
                        val param =
                            ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        // Pins the hint to the left of the take-picture button and centres it
                        // vertically between that button's top and bottom edges.
                        param.topToTop = R.id.iv_take_picture
                        param.bottomToBottom = R.id.iv_take_picture
                        param.rightToLeft = R.id.iv_take_picture
                        param.rightMargin = dp2px(container.context, 8f)
                        param.bottomMargin = dp2px(container.context, 12f)
                        container.addView(this, param)
                    }
                    audioPlayer.play(GUIDE_AUDIO_NON_NEW_USER_TAKE_PICTURE)
                }

                override fun onDismiss() {
                    dismiss()
                }
            })
            .createGuide()
        // Created after the guide is built but before it is shown, so onShown finds a non-null
        // view to attach.
        guideView = PhotoWorkNonNewUserGuideView(parent.context)

        // With no activity the guide is never shown, so the listener is called at once.
        CuActivityUtils.getActivityByContext(parent.context)?.let { activity ->
            guide!!.show(activity)
            // After 3500 ms the guide and this component are dismissed even without a touch;
            // dismiss() ignores the second call if onDismiss already ran.
            parent.postDelayed({
                guide!!.dismiss()
                dismiss()
            }, 3500)
        } ?: kotlin.run {
            dismissListener?.invoke()
        }
    }
}
