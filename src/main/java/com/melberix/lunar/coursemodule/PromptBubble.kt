/*
 * Shows a small prompt bubble beside a target rectangle, either to its right or to its left,
 * vertically centred on it, with a looping sideways nudge. showBubble places the popup by pixel
 * offsets derived from the bubble width and height. RunPromptPopup supplies the content, and the
 * show callback starts the animation, which is cancelled when the view detaches.
 */
package com.melberix.lunar.coursemodule

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.view.View
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.utils.util.isPadDevice

/**
 * These sizes are read once, on first access to the file's properties, through
 * MainApplication.context, so that context must already be set; tablets and phones use separate
 * dimension resources.
 */
val runBubbleWidth: Int = if (isPadDevice()) {
    MainApplication.context.resources.getDimensionPixelOffset(R.dimen.pad_dp_284)
} else {
    MainApplication.context.resources.getDimensionPixelOffset(R.dimen.dp_189)
}
val runBubbleHeight: Int = if (isPadDevice()) {
    MainApplication.context.resources.getDimensionPixelOffset(R.dimen.pad_dp_78)
} else {
    MainApplication.context.resources.getDimensionPixelOffset(R.dimen.dp_52)
}

fun showBubble(context: Context, rect: Rect, bubbleLocation: BubbleLocationByTipsBtn): CustomPopup {
    // RIGHT puts the bubble's left edge a gap past rect.right; any other location puts its right
    // edge a gap before rect.left, which is why the bubble width is subtracted. On pads this value
    // is replaced using pad gaps.
    var x = if (bubbleLocation == BubbleLocationByTipsBtn.RIGHT) {
        rect.right + context.resources.getDimensionPixelOffset(R.dimen.dp_8)
    } else {
        rect.left - runBubbleWidth - context.resources.getDimensionPixelOffset(R.dimen.dp_8)
    }
    if (isPadDevice()) {
        x = if (bubbleLocation == BubbleLocationByTipsBtn.RIGHT) {
            rect.right + context.resources.getDimensionPixelOffset(R.dimen.pad_dp_16)
        } else {
            rect.left - runBubbleWidth - context.resources.getDimensionPixelOffset(R.dimen.pad_dp_2)
        }
    }
    val offsetBottom = if (isPadDevice()) {
        context.resources.getDimensionPixelOffset(R.dimen.pad_dp_3)
    } else {
        context.resources.getDimensionPixelOffset(R.dimen.dp_3)
    }
    // Centres the bubble on the rect's midpoint and then shifts it down; for example, top 100,
    // height 40, bubble height 52 and offset 3 give 100 + 20 - 26 + 3 = 97.
    val y = rect.top + rect.height() / 2 - runBubbleHeight / 2 + offsetBottom
    return CvPopup.with(context).config(
        PopupOptions()
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .isViewMode(true)
            .enableDrag(false)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .setOnShowCallback { view ->
                val bubbleTranslationXAnimator = ObjectAnimator.ofFloat(
                    view,
                    "translationX",
                    0f,
                    MainApplication.context.dp2px(6f).toFloat(),
                    0f
                )
                bubbleTranslationXAnimator.duration = 600
                bubbleTranslationXAnimator.repeatCount = ObjectAnimator.INFINITE
                bubbleTranslationXAnimator.start()
                // The animator repeats forever, so it is cancelled when the bubble leaves the
                // window, and the listener removes itself.
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    override fun onViewDetachedFromWindow(v: View) {
                        bubbleTranslationXAnimator.cancel()
                        v.removeOnAttachStateChangeListener(this)
                    }
                })
            }
            .offsetX(x.toInt())
            .offsetY(y)
            .isClickThrough(true)
    ).asCustom(RunPromptPopup(context)).show()
}
