/*
 * Shows a LoadingPopView as a blocking full-screen popup with no shadow, status bar, navigation
 * bar or animation, and returns it so the caller can dismiss it later.
 */
package com.melberix.lunar.homecourse.ui.load

import android.content.Context
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup

object Pop {
    fun showLoading(context: Context?, text: String? = null): CustomPopup? {
        // A null context gives null instead of a popup, so callers must handle a missing handle.
        context ?: return null
        return CvPopup.with(context)
            .config(
                PopupOptions()
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
            )
            .asCustom(LoadingPopView(context, text))
            .show()
    }
}
