/*
 * Corrects popup placement when the soft keyboard opens, but only on device models in
 * SPECIAL_PHONE_LIST; on other models the stored keyboard height is the only effect.
 * onKeyboardHeightChange records the latest height and, while the popup is shown, checks the
 * content view's window position 10 ms later, and onShow repeats the check using that stored
 * height. When the content has been pushed above the window, moveDown brings it back and the
 * implementation view is lifted by dp_24. A zero height animates that lift back to 0.
 */
package com.melberix.lunar.util

import android.os.Build
import android.view.animation.LinearInterpolator
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.enums.PopupStatus
import cn.melberix.cv.popup.impl.FullScreenPopupView
import cn.melberix.cv.popup.util.XPopupUtils
import com.melberix.live.R

/**
 * 特殊手机Pad弹窗键盘弹出问题修复
 */
class PopupKeyboardSpecialHelper(private val basePopupView: BasePopupView) {

    private val SPECIAL_PHONE_LIST = arrayOf("SEA-AL10")

    private var keyboardHeight = 0

    fun onShow() {
        if (isSpecialPhone() && keyboardHeight > 0) {
            IntArray(2).apply {
                basePopupView.popupContentView.getLocationInWindow(this)
                // this[1] is the content's top y in the window, and it must lie more than
                // keyboardHeight above the window top before the popup is moved. For example, with
                // height 600, a y of -700 moves it and a y of -500 does not.
                if (this[1] < -keyboardHeight) {
                    moveDown()
                    if (isSpecialPhone()) {
                        basePopupView.popupImplView.animate()
                                .translationY(-(dimen(R.dimen.dp_24)).toFloat())
                                .setDuration(100)
                                .start()
                    }
                }
            }
        }
    }

    fun onKeyboardHeightChange(keyboardHeight: Int) {

        this.keyboardHeight = keyboardHeight

        if (isSpecialPhone()) {
            if (this.keyboardHeight > 0 && basePopupView.popupStatus == PopupStatus.Show) {

                // 延时判断
                basePopupView.postDelayed({
                    IntArray(2).apply {
                        basePopupView.popupContentView.getLocationInWindow(this)
                        // Unlike onShow, any position above the window top (y < 0) is enough here,
                        // because the keyboard has just changed.
                        if (this[1] < 0) {
                            moveDown()
                            if (isSpecialPhone()) {
                                basePopupView.popupImplView.animate()
                                        .translationY(-(dimen(R.dimen.dp_24)).toFloat())
                                        .setDuration(100)
                                        .start()
                            }
                        }
                    }
                }, 10)

            } else {
                // Reached when the keyboard height is 0 or the popup is not in the Show state; the
                // dp_24 lift is undone.
                if (isSpecialPhone()) {
                    basePopupView.popupImplView.animate()
                            .translationY(0f)
                            .setDuration(100)
                            .start()
                }
            }
        }
    }

    fun moveDown() {
        // A full-screen popup only has its content translation animated linearly back to 0; other
        // popups use the library's own moveDown.
        if (basePopupView is FullScreenPopupView) {
            basePopupView.popupContentView.animate().translationY(0F)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .start()
        } else {
            XPopupUtils.moveDown(basePopupView)
        }
    }

    fun isSpecialPhone(): Boolean {
        // Matches Build.MODEL exactly and is case-sensitive.
        return SPECIAL_PHONE_LIST.contains(Build.MODEL)
    }
}
