package com.melberix.lunar.coursemodule.step

import android.graphics.Bitmap
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.utils.util.CuBitmapUtils
import kotlin.Unit

class ScreenShotCallback(
    private val result: (Bitmap?) -> Unit,
    private val fragment: CSKidsFragment
) : (Boolean) -> Unit {
    /**
     * On failure the result receives null instead of a bitmap.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            val bitmap =
                CuBitmapUtils.view2Bitmap(fragment.kidsFragment().getToolsWebViewContainer())
            result(bitmap)
            fragment.hideLoading()
        } else {
            result(null)
            fragment.hideLoading()
        }
        // Screenshot mode is ended after either outcome, once the result has been delivered.
        CMToolsHelper.endScreenshot(ScreenShotEndCallback(fragment))
    }
}
