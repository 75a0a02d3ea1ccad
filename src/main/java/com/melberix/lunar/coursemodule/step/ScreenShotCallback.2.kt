package com.melberix.lunar.coursemodule.step

import android.graphics.Bitmap
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.utils.util.CuBitmapUtils

/**
 * 截屏回调
 */
internal class ScreenShotCallback(
    private val result: (Bitmap?) -> Unit,
    private val fragment: CSKNNewClassFragment
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (result) {
            this.result(CuBitmapUtils.view2Bitmap(CMToolsHelper.toolController?.wrCppView?.currentView))
            fragment.hideLoading()
        } else {
            this.result(null)
            fragment.hideLoading()
        }
        // Runs whatever the capture result was; hideLoading is called in each branch and again
        // once this ends.
        CMToolsHelper.endScreenshot {
            fragment.hideLoading()
        }
    }
}
