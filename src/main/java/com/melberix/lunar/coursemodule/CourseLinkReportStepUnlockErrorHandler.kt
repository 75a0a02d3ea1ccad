/*
 * Error callback for the step-unlock report; it drops the Throwable without any action.
 */
package com.melberix.lunar.coursemodule

internal object CourseLinkReportStepUnlockErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
