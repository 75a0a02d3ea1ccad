/*
 * Creates a fresh IMPlayTipsSoundHelper on each invocation rather than returning a shared one.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.IMPlayTipsSoundHelper

internal object PlayTipsSoundHelperFactory : () -> IMPlayTipsSoundHelper {

    override fun invoke(): IMPlayTipsSoundHelper = IMPlayTipsSoundHelper()
}
