/*
 * Error callback that shows the message as an error toast and ignores the code.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

internal object CSKNFragmentRunWorkToast : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        msg.toastError()
    }
}
