/*
 * Logs a failed user behavior upload as an error under the CourseDetailActivity tag, together with
 * the throwable.
 */
package com.melberix.lunar.activity.course

import com.melberix.lunar.componentbase.log.MLog

internal object CourseDetailUploadUserBehaviorErrorHandler : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        MLog.e("CourseDetailActivity", "uploadUserBehavior failure", t)
    }
}
