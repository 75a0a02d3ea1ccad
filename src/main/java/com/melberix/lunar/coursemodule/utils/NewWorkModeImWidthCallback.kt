/*
 * Resolves the IM width in pixels, posts it to the callback through CMToolsHelper.handler, and
 * then logs it.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.util.dimen
import com.melberix.toolssdk.model.dsbridge.NewCourseGetImWidth
import com.melberix.utils.util.CuScreenUtils

class NewWorkModeImWidthCallback(
    private val resultCallback: (
        width: Int
    ) -> Unit
) : (NewCourseGetImWidth?) -> Unit {

    override fun invoke(im: NewCourseGetImWidth?) {
        // A null result or a null width falls back to the dp_336 dimension resource rather than 0.
        // A width of 10 becomes dp2px(10).
        val width =
            if (im?.width != null) im.width?.let { CuScreenUtils.dp2px(it.toFloat()) } ?: 0 else dimen(R.dimen.dp_336)
        CMToolsHelper.handler.post { resultCallback(width) }
        CMLog.createCustomLog().commitLogAndException("CMToolsHelper#getNewWorkModeImWidth",
            "KN新框架获取IM宽度: $width")
    }
}
