/*
 * Shows a warning toast with the submit-failure string; the Void? argument carries nothing and is
 * ignored.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.lunar.R
import com.melberix.lunar.util.toastWarn

internal object SubmitCodeFailHandler : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        toastWarn(R.string.tips_submit_fail)
    }
}
