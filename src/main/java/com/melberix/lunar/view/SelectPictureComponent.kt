/*
 * Implements a PopupComponent that dims the screen around targetView, places a NextStepGuideView
 * in the top-end corner of overlay while the guide is visible, and plays GUIDE_AUDIO_ALBUM. show()
 * builds the guide first and the guide view second, because the view's button needs the guide and
 * the guide's listener needs the view. Every dismissal, whether from the button or from the
 * guide's auto-dismiss, removes the view, stops the audio and calls dismissListener. If no
 * Activity can be found from context, nothing is shown and dismissListener is called at once.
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
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice

class SelectPictureComponent(
    val context: Context,
    val targetView: View,
    val overlay: ViewGroup,
    val audioPlayer: AudioPlayer
): PopupComponent {
    var dismissListener: (() -> Unit)? = null

    override fun show() {
        // Declared before the builder so the listener closures can read it; it is assigned only
        // after createGuide(), which is before the guide is shown, so onShown sees the view.
        var guideView: NextStepGuideView? = null
        val guide = GuideBuilder()
            .setTargetView(targetView)
            .setAlpha(127)
            .setAutoDismiss(true)
            .setHighTargetPadding(0)
            .setHighTargetGraphStyle(0)
            .setHighTargetCorner(if (isPadDevice()) CuScreenUtils.dp2px(10f) else dimen(R.dimen.dp_10))
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                    guideView?.let {
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.TOP or Gravity.END
                            // Margins push the guide view down and in from the top-end corner,
                            // with separate values for tablets and phones.
                            topMargin = if (isPadDevice()) CuScreenUtils.dp2px(80f) else dimen(R.dimen.dp_64)
                            rightMargin = if (isPadDevice()) CuScreenUtils.dp2px(56f) else dimen(R.dimen.dp_56)
                        }
                        overlay.addView(
                            it,
                            layoutParams
                        )
                    }

                    audioPlayer.play(GUIDE_AUDIO_ALBUM)
                }

                // removeView is given the same instance that onShown added.
                override fun onDismiss() {
                    overlay.removeView(guideView)
                    audioPlayer.stop()
                    dismissListener?.invoke()
                }
            })
            .createGuide()

        guideView = NextStepGuideView(context).apply {
            setData("点击这里，还可以从相册选择已经拍摄好的照片哦", "知道了") { guide.dismiss() }
        }

        CuActivityUtils.getActivityByContext(context)?.let {
            // Posting moves the flag write and the show onto a later turn of the view's message
            // queue instead of running them inside show().
            targetView.post {
                // The flag is written just before the guide appears, so it is already set even if
                // the user never taps the button.
                CuKV.get().putBoolean("NEW_USER_GUIDE_ALBUM", true)
                guide.show(it)
            }
        } ?: run {
            dismissListener?.invoke()
        }
    }

    override fun dismiss() {
    }

    override fun priority(): PopupPriority {
        return PopupPriority.MIDDLE
    }

    override fun setOnDismissListener(onDismissListener: () -> Unit) {
        dismissListener = onDismissListener
    }
}
