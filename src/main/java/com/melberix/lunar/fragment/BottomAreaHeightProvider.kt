/*
 * Recomputes, on every call, the screen height minus the dp_92 and dp_60 dimensions.
 */
package com.melberix.lunar.fragment

import cn.melberix.cv.imview.R
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen

object BottomAreaHeightProvider : () -> Int {
    override fun invoke(): Int {
        return ScreenUtils.getScreenHeight() - dimen(R.dimen.dp_92) - dimen(R.dimen.dp_60)
    }
}
