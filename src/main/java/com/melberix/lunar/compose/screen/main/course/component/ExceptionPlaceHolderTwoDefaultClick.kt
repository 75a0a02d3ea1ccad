package com.melberix.lunar.compose.screen.main.course.component

/**
 * 空回调
 * ExceptionPlaceHolderTwo 的 onClick 默认值
 */
object ExceptionPlaceHolderTwoDefaultClick : () -> Unit {
    /**
     * Does nothing when invoked. It fills a () -> Unit slot that needs no action.
     */
    override fun invoke(
    ) {
    }
}
