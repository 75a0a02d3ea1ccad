package com.melberix.lunar.coursemodule.step

import android.graphics.Bitmap
import android.view.View
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.utils.util.CuBitmapUtils

/**
 * 截屏回调: the tool reports whether it entered screenshot mode; the step's view is then drawn
 * into a bitmap (KN: the content frame, KN new class: the tool's web view, Kids: the tool's web
 * view container).
 */
class ScreenShotCallback(
    private val result: (Bitmap?) -> Unit,
    private val captureView: () -> View?,
    private val hideLoading: () -> Unit
) : Function1<Boolean, Unit> {

    constructor(result: (Bitmap?) -> Unit, fragment: CSKNFragment) :
        this(result, { fragment.binding?.contentFrame }, { fragment.hideLoading() })

    constructor(result: (Bitmap?) -> Unit, fragment: CSKNNewClassFragment) :
        this(result, { CMToolsHelper.getToolController()?.getWRCppView()?.currentView }, { fragment.hideLoading() })

    constructor(result: (Bitmap?) -> Unit, fragment: CSKidsFragment) :
        this(result, { fragment.kidsFragment().toolsWebViewContainer }, { fragment.hideLoading() })

    override fun invoke(success: Boolean) {
        // On failure the caller receives null instead of a bitmap.
        if (success) {
            result(CuBitmapUtils.view2Bitmap(captureView()))
            hideLoading()
        } else {
            result(null)
            hideLoading()
        }
        // Screenshot mode is ended after either outcome; loading is hidden again once it ends.
        CMToolsHelper.endScreenshot {
            hideLoading()
        }
    }
}
