/*
 * Shows a one-time guide that highlights the target view behind a dimmed mask, adds a
 * NextStepGuideView tip 472dp wide, centred vertically against the overlay's end edge, and plays
 * the take-picture guide audio. The flow matches SubmitComponent but has no arrow image: show
 * builds the guide, sets NEW_USER_GUIDE_TAKE_PICTURE in CuKV inside a post on the target view, and
 * then shows it over the target's activity. Dismissing removes the tip, stops the audio and
 * notifies the registered listener.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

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

class TakePictureComponent(
    val context: Context,
    private val targetView: View,
    private val overlay: ViewGroup,
    private val audioPlayer: AudioPlayer,
) : PopupComponent {

    private var dismissListener: (() -> Unit)? = null

    @Suppress("DEPRECATION")
    override fun show() {
        // It stays null while the guide is built and is assigned afterwards, because the tip's
        // button callback has to reference the finished guide.
        var guideView: NextStepGuideView? = null
        val guide = GuideBuilder()
            .setTargetView(targetView)
            .setAlpha(0x7f)
            .setAutoDismiss(true)
            .setHighTargetPadding(0)
            .setHighTargetGraphStyle(1)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onDismiss() {
                    overlay.removeView(guideView)
                    audioPlayer.stop()
                    dismissListener?.invoke()
                }

                override fun onShown() {
                    guideView?.let {
                        val lp = FrameLayout.LayoutParams(dp2px(context, 472f), FrameLayout.LayoutParams.WRAP_CONTENT)
                        lp.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        // The end margin uses a 135dp pixel conversion on pads and the dp_135
                        // resource on phones.
                        lp.marginEnd = if (isPadDevice()) CuScreenUtils.dp2px(135f) else dimen(R.dimen.dp_135)
                        overlay.addView(it, lp)
                    }
                    audioPlayer.play(GUIDE_AUDIO_TAKE_PICTURE)
                }
            })
            .createGuide()
        guideView = NextStepGuideView(context).also {
            it.setData(
                tip = "对准作品，点击拍照，每个作品可拍摄3张，注意切换不同角度拍摄满意的作品照片哦～",
                btnText = "知道了",
                clickCallback = {
                    guide.dismiss()
                }
            )
        }
        // When the context resolves to no activity, the listener is called at once so that the
        // caller is not left waiting for a dismissal.
        val activity = CuActivityUtils.getActivityByContext(context)
        if (activity != null) {
            targetView.post {
                CuKV.get()
                    .putBoolean("NEW_USER_GUIDE_TAKE_PICTURE", true)
                guide.show(activity)
            }
        } else {
            dismissListener?.invoke()
        }
    }

    /**
     * This component reports HIGH priority, while SubmitComponent reports LOW.
     */
    override fun priority(): PopupPriority = PopupPriority.HIGH

    /**
     * This does nothing, because the guide closes through the tip button's guide.dismiss() call.
     */
    override fun dismiss() = Unit
    override fun setOnDismissListener(onDismissListener: () -> Unit) {
        dismissListener = onDismissListener
    }
}
