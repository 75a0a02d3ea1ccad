package com.melberix.lunar.coursemodule.step

import android.graphics.Bitmap
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.utils.util.CuBitmapUtils

class ScreenShotCallback(
    private val result: (Bitmap?) -> Unit,
    private val fragment: CSKNFragment
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        // On failure the caller receives null instead of a bitmap.
        if (success) {
            result(CuBitmapUtils.view2Bitmap(fragment.binding?.contentFrame))
            fragment.hideLoading()
        } else {
            result(null)
            fragment.hideLoading()
        }
        // Loading is hidden again once endScreenshot completes.
        CMToolsHelper.endScreenshot {
            fragment.hideLoading()
        }
    }
}
