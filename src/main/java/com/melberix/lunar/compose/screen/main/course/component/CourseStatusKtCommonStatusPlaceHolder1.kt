package com.melberix.lunar.compose.screen.main.course.component

/**
 * 空回调
 * 关联到 CourseStatusKt.CommonStatusPlaceHolder$1
 */
object CourseStatusKtCommonStatusPlaceHolder1 : () -> Unit {
    /**
     * Does nothing when invoked. It fills a () -> Unit slot that needs no action.
     */
    override fun invoke(
    ) {

    }
}
