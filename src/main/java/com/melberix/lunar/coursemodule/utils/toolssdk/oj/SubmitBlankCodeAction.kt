package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.lunar.R
import com.melberix.lunar.util.toastWarn

/**
 * Submitting blank code: nothing is sent, the student is asked to write code first.
 */
internal object SubmitBlankCodeAction : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        toastWarn(R.string.oj_submit_blank_code)
    }
}
