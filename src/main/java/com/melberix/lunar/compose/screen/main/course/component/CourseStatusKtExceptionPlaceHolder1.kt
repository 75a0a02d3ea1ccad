package com.melberix.lunar.compose.screen.main.course.component

/**
 * 空回调
 * 关联到 CourseStatusKt.ExceptionPlaceHolder$1
 */
object CourseStatusKtExceptionPlaceHolder1 : () -> Unit {
    /**
     * Does nothing when invoked. It fills a () -> Unit slot that needs no action.
     */
    override fun invoke(
    ) {
    }
}
