/*
 * When the server time request fails, it shows a toast with the generic server error message.
 */
package com.melberix.lunar.activity.course

import com.melberix.lunar.R
import com.melberix.lunar.util.toastError

object CourseDetailLiveServerTimeErrorHandler : (Throwable) -> Unit {
    override fun invoke(thr: Throwable) {
        R.string.server_error.toastError()
    }
}
