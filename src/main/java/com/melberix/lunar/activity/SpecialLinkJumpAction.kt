/*
 * Finishes the given web view activity each time it is invoked.
 */
package com.melberix.lunar.activity

class SpecialLinkJumpAction(
    private val activity: BaseCourseWebViewActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
