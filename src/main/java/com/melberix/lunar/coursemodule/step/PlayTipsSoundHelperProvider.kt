/*
 * Returns a new IMPlayTipsSoundHelper on every call, so no instance is cached or shared.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.IMPlayTipsSoundHelper

object PlayTipsSoundHelperProvider : () -> IMPlayTipsSoundHelper {
    override fun invoke(): IMPlayTipsSoundHelper {
        return IMPlayTipsSoundHelper()
    }
}
