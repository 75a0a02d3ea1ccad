/*
 * Shared stateless no-argument callback; invoking it has no effect.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal object CourseInfoSuccessHandler : () -> Unit {
    override fun invoke() {
        //无操作
    }
}
