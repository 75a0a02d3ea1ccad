/*
 * Error callback for the look-back report; it ignores the Throwable it receives.
 */
package com.melberix.lunar.coursemodule

internal object CourseLinkReportLookBackErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
