/*
 * Function object that builds a new AnimHelper on every call.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.helper.AnimHelper

internal object CvIMViewAnimHelperInit : () -> AnimHelper {
    override fun invoke(): AnimHelper = AnimHelper()
}
