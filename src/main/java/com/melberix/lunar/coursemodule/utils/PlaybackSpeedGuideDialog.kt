/*
 * Shows a guide popup that is always placed above its anchor view. doAttach reads the anchor's
 * window position into a Rect and picks the left or right placement by comparing the anchor's
 * center with half the window width. The popup's own offsets are computed inside post, once the
 * content view has been measured, and then the show animation starts.
 */
package com.melberix.lunar.coursemodule.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect

import com.melberix.lunar.R
import com.lanreza.commonui.xpopup.core.AttachPopupView
import com.lanreza.commonui.xpopup.util.XPopupUtils

/*
        倍速引导对话框
 */
@SuppressLint("ViewConstructor")
class PlaybackSpeedGuideDialog(context: Context) : AttachPopupView(context) {

    var maxY = XPopupUtils.getAppHeight(context).toFloat()
    var overflow = XPopupUtils.dp2px(context, 10f)
    var centerY = 0f
    var localTranslationX = 0f
    var localTranslationY = 0f

    override fun getImplLayoutId(): Int = R.layout.course_module_dialog_playback_speed_guide

    override fun doAttach() {

        // Recomputed on each attach as the app height minus the 10dp overflow.
        maxY = (XPopupUtils.getAppHeight(context) - overflow).toFloat()

        val isLayoutRtl = XPopupUtils.isLayoutRtl(context)

        val popupInfo = popupInfo ?: return

        val point = IntArray(2)
        popupInfo.atView.getLocationInWindow(point)
        val rect = Rect(
            point[0],
            point[1],
            point[0] + popupInfo.atView.measuredWidth,
            point[1] + popupInfo.atView.measuredHeight
        )
        centerY = ((rect.top + rect.bottom) / 2).toFloat()
        isShowUp = true

        val point2 = (rect.left + rect.right) / 2
        isShowLeft = (point2 < XPopupUtils.getWindowWidth(context) / 2)
        // Posting defers the math until popupContentView has a measuredWidth and measuredHeight,
        // which the offsets below need.
        popupContentView.post {
            localTranslationX = if (isLayoutRtl) {
                -(if (isShowLeft) XPopupUtils.getWindowWidth(context) - rect.left - popupContentView.measuredWidth - defaultOffsetX else XPopupUtils.getWindowWidth(context) - rect.right + defaultOffsetX).toFloat()
            } else {
                (if (isShowLeft) rect.left + defaultOffsetX else rect.right - (popupContentView.measuredWidth * .75) - this.popupInfo.atView.measuredWidth / 2 - defaultOffsetX).toFloat()
            }
            // isShowUpToTarget is fixed to true, so the popup bottom sits defaultOffsetY above the
            // anchor's top.
            localTranslationY =
                if (isShowUpToTarget()) (rect.top - popupContentView.measuredHeight - defaultOffsetY).toFloat() else (rect.bottom + defaultOffsetY).toFloat()
            popupContentView.x = localTranslationX
            popupContentView.translationY = localTranslationY
            initAndStartAnimation()
        }
    }

    override fun isShowUpToTarget(): Boolean = true
}
